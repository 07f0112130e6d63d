/*
 * Holds the single HTTP client that every class in this package uses. Requests pass through a
 * logging interceptor and then a check that throws when no network is available.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.GtcLogger;

import java.io.IOException;

public final class HttpClientHolder {
  public static GtHttpClient httpClient =
      new GtHttpClient.Builder()
          .addInterceptor(new LoggerInterceptor(GtcLogger.Instance.get().logger))
          .addInterceptor(new Interceptor() {
            @Override // com.getui.gtc.base.http.Interceptor
            public final Response intercept(Interceptor.Chain chain) throws IOException {
              // Throws IllegalStateException rather than IOException, so the server-switching
              // loops in ConfigFetcher and HttpReporter rethrow it instead of trying another
              // server.
              if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                throw new IllegalStateException(H4c5f673a._se_v1("").intern());
              }
              return chain.proceed(chain.request());
            }
          }).build();
}
