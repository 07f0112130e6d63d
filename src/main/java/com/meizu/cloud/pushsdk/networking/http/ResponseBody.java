/*
 * Wraps a response input stream. Both getters return the same stream, which may be null, and
 * reading through either one consumes it.
 */
package com.meizu.cloud.pushsdk.networking.http;

import java.io.InputStream;

public class ResponseBody {
    private final InputStream source;

    public ResponseBody(InputStream source) {
        this.source = source;
    }

    public InputStream getSource() {
        return source;
    }

    public InputStream getInputStream() {
        return source;
    }
}
