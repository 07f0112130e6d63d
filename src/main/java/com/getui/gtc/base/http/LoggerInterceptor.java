/*
 * Logs each request's method and URL at debug level before passing it on, then logs the response
 * status together with the URL, all through the given Logger.
 */
package com.getui.gtc.base.http;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d(request.method() + H4c5f673a._se_v1("").intern() + request.url());
        Response response = chain.proceed(request);
        // This only runs if proceed returns, so an IOException from a later step skips it and
        // propagates without being logged.
        logger.d(response.code + H4c5f673a._se_v1("").intern() + request.url());
        return response;
    }
}
