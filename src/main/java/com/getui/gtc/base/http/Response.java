/*
 * Carries an HTTP status code and an optional body; getBody returns the raw bytes, or null when
 * there is no body object.
 */
package com.getui.gtc.base.http;

public final class Response {
    public final int code;
    private final ResponseBody body;

    public Response(int code, ResponseBody body) {
        this.code = code;
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }

    public byte[] getBody() {
        return body == null ? null : body.bytes;
    }
}
