/*
 * Builds an HTTP client that holds an ordered interceptor list and wraps each request in a new
 * Call with that list. Interceptors run in the order addInterceptor was called.
 */
package com.getui.gtc.base.http;

import java.util.ArrayList;
import java.util.List;

public final class GtHttpClient {
    private final List<Interceptor> interceptors;

    private GtHttpClient(Builder builder) {
        // Keeps the builder's own list, so interceptors added to the builder after build also
        // reach later calls.
        this.interceptors = builder.interceptors;
    }

    public Call newCall(Request request) {
        return new Call(interceptors, request);
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
