/*
 * Sends a report of a numeric type to the current server for one server key. The content is
 * encoded with IOUtils.encode and placed in a JSON body with the type and the client id, and an
 * interceptor encrypts the body. On success the server is confirmed with ServerManager. An I/O
 * failure switches to the next server and retries, while any other error, or a refused switch, is
 * thrown to the caller.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class HttpReporter {

  // Retries on the next server only while an I/O failure allows switching servers.
  public static void reportWithRetry(String content, int type) throws Exception {
    String logPrefix = H4c5f673a._se_v1("").intern();
    while (true) {
      String serverKey = H4c5f673a._se_v1("").intern();
      // Read on each pass so that a retry uses the server chosen by switchServer.
      String server = ServerManager.getServer(serverKey);
      try {
        Request request = new Request.Builder()
            .url(String.format(H4c5f673a._se_v1("").intern(), server))
            .method(H4c5f673a._se_v1("").intern())
            .body(RequestBody.create(MediaType.parse(H4c5f673a._se_v1("").intern()),
                new JSONObject()
                    .put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern())
                    .put(H4c5f673a._se_v1("").intern(), String.valueOf(type))
                    .put(H4c5f673a._se_v1("").intern(), ClientIdManager.clientId)
                    .put(H4c5f673a._se_v1("").intern(),
                        new String(IOUtils.encode(content.getBytes(), 0),
                            H4c5f673a._se_v1("").intern()))
                    .toString()))
            .cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appId))
            .tag(new StringBuilder(H4c5f673a._se_v1("").intern()).append(type)
                .append(H4c5f673a._se_v1("").intern())
                .toString())
            .build();
        GtcLogger.log(new StringBuilder(logPrefix).append(type)
            .append(H4c5f673a._se_v1("").intern()).append(content).toString());
        // The response is not examined: any call that completes without an exception counts as
        // success and confirms the server.
        HttpClientHolder.httpClient.newCall(request).execute();
        ServerManager.confirmServer(serverKey, server);
        return;
      } catch (Exception e) {
        // Logged for every failure, including the one that is finally rethrown.
        GtcLogger.warn(
            new StringBuilder(logPrefix).append(type).append(H4c5f673a._se_v1("").intern()).append(
                e.getMessage()).toString());
        if (!(e instanceof IOException) || !ServerManager.switchServer(serverKey, server)) {
          throw e;
        }
        // Reached only after a successful switch, and names the old and new server.
        GtcLogger.warn(new StringBuilder(logPrefix).append(type)
            .append(H4c5f673a._se_v1("").intern()).append(server)
            .append(H4c5f673a._se_v1("").intern())
            .append(ServerManager.getServer(serverKey)).toString());
      }
    }
  }
}
