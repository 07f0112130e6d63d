/*
 * Holds the outcome of one request, either a result or a RequestException, built only through
 * success or failure. isSuccess checks only that the error is null, so success(null) still counts
 * as success.
 */
package com.meizu.cloud.pushsdk.network.http;

import com.meizu.cloud.pushsdk.network.error.RequestException;

public class HttpRequest<T> {
    private final T result;
    private final RequestException error;

    private HttpRequest(T result, RequestException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> HttpRequest<T> success(T result) {
        return new HttpRequest<T>(result, null);
    }

    public static <T> HttpRequest<T> failure(RequestException error) {
        return new HttpRequest<T>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public RequestException getError() {
        return error;
    }
}
