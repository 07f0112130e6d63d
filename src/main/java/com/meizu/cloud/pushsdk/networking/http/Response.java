/*
 * Immutable result of an HTTP exchange: status code, status message and the body stream wrapper,
 * all set by the constructor.
 */
package com.meizu.cloud.pushsdk.networking.http;

public class Response {
    private final int code;
    private final String message;
    private final ResponseBody body;

    public Response(int code, String message, ResponseBody body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResponseBody getBody() {
        return body;
    }
}
