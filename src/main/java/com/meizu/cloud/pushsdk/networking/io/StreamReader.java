/*
 * Reads an InputStream to its end and returns the bytes.
 */
package com.meizu.cloud.pushsdk.networking.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReader {
    private final InputStream source;

    private StreamReader(InputStream source) {
        this.source = source;
    }

    public static StreamReader from(InputStream source) {
        return new StreamReader(source);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, so an empty stream gives a zero-length
     * array. The source is not closed, so the caller still owns it.
     */
    public byte[] readBytes() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = source.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }
}
