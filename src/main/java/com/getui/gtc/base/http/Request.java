/*
 * Holds a fixed HTTP request, created through a fluent Builder, made up of a URL, method, body, an
 * optional crypt interceptor and a tag. newBuilder lets an interceptor derive a modified copy, as
 * GtRASCryptoInterceptor does when it swaps in an encrypted body.
 */
package com.getui.gtc.base.http;

public final class Request {
    private final String url;
    private final String method;
    private final RequestBody body;
    private final Interceptor cryptInterceptor;
    private final String tag;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.cryptInterceptor = builder.cryptInterceptor;
        this.tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    /**
     * The copy leaves cryptInterceptor null. Within a Call this has no effect, because Call reads
     * the crypt interceptor only once, from the original request, in its constructor. A rebuilt
     * request given to a new Call would run without encryption.
     */
    public Builder newBuilder() {
        return new Builder().url(url).method(method).body(body).tag(tag);
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * When this is set, Call appends the interceptor after all of the client's interceptors.
         */
        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
