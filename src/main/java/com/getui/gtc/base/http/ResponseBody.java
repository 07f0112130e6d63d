/*
 * Holds a fully read response body as bytes, with helpers that decode it as UTF-8 text or write it
 * to a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ResponseBody {
    public final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Creates or truncates the file and writes every byte; try-with-resources closes the stream
     * even if the write fails.
     */
    public void file(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
