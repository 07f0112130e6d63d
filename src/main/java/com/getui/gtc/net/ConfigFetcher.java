/*
 * Builds a JSON request and posts it, encrypted, to the current server for one server key, then
 * returns one string from the response's data object. The request carries an optional caller
 * value, three cached dimension values when present, the app key, the package name and a fixed
 * field. fetchConfig loops over servers: after each I/O failure it asks ServerManager to switch
 * away from the failed server, and it retries until switching is refused or an error of another
 * kind occurs. fetchConfigAsync runs the same call on the shared ScheduleQueue and hands the
 * result to an optional callback, only logging failures.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.i.settings.DimSettings;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

  /**
   * Receives the string fetchConfig returns and is called only when the fetch succeeds.
   */
  public interface ConfigCallback {
    void onResult(String str);
  }

  // Retries on the next server only while an I/O failure allows switching servers.
  public static String fetchConfig(String value) throws Exception {
    // One key names both the request's data object and the response object that the result is read
    // from.
    String dataKey = H4c5f673a._se_v1("").intern();
    // Each pass rebuilds the whole request, so a retry on another server sends freshly looked-up
    // values.
    while (true) {
      String serverKey = H4c5f673a._se_v1("").intern();
      // Read inside the loop so that, after switchServer, the next pass targets the new server.
      String server = ServerManager.getServer(serverKey);
      try {
        JSONObject requestJson = new JSONObject();
        requestJson.put(H4c5f673a._se_v1("").intern(),
            H4c5f673a._se_v1("").intern());
        JSONObject data = new JSONObject();
        requestJson.put(dataKey, data);
        // A null or empty value is left out of data, but the same valueKey is still used to read
        // the response.
        boolean empty = TextUtils.isEmpty(value);
        String valueKey = H4c5f673a._se_v1("").intern();
        if (!empty) {
          data.put(valueKey, value);
        }
        DimSettings.SingletonHolder.getInstance();
        DimRequest firstDimRequest = new DimRequest.Builder()
            .key(H4c5f673a._se_v1("").intern())
            .useExpiredCacheForReserve(true).build();
        String firstDimValue = (String) DimManager.getInstance().get(firstDimRequest);
        // A dimension lookup that yields null or an empty string is simply omitted, so the server
        // sees only the fields that were available.
        if (!TextUtils.isEmpty(firstDimValue)) {
          data.put(H4c5f673a._se_v1("").intern(), firstDimValue);
        }
        data.put(H4c5f673a._se_v1("").intern(), ClientIdManager.appKey);
        data.put(H4c5f673a._se_v1("").intern(),
            GtcProvider.context().getPackageName());
        data.put(H4c5f673a._se_v1("").intern(),
            H4c5f673a._se_v1("").intern());
        DimSettings.SingletonHolder.getInstance();
        DimRequest secondDimRequest = new DimRequest.Builder()
            .key(H4c5f673a._se_v1("").intern())
            .useExpiredCacheForReserve(true).build();
        String secondDimValue = (String) DimManager.getInstance().get(secondDimRequest);
        if (!TextUtils.isEmpty(secondDimValue)) {
          data.put(H4c5f673a._se_v1("").intern(), secondDimValue);
        }
        DimSettings.SingletonHolder.getInstance();
        DimRequest thirdDimRequest = new DimRequest.Builder()
            .key(H4c5f673a._se_v1("").intern())
            .useExpiredCacheForReserve(true).build();
        String thirdDimValue = (String) DimManager.getInstance().get(thirdDimRequest);
        if (!TextUtils.isEmpty(thirdDimValue)) {
          data.put(H4c5f673a._se_v1("").intern(), thirdDimValue);
        }
        String body = requestJson.toString();
        Request request = new Request.Builder()
            .url(String.format(H4c5f673a._se_v1("").intern(), server))
            .method(H4c5f673a._se_v1("").intern())
            .body(RequestBody.create(MediaType.parse(H4c5f673a._se_v1("").intern()), body))
            .cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appId))
            .tag(H4c5f673a._se_v1("").intern())
            .build();
        // Runs synchronously on the caller's thread. With no network, the client's interceptor
        // throws IllegalStateException, which is not an IOException, so it is rethrown without
        // switching servers.
        String responseText = HttpClientHolder.httpClient.newCall(request).execute().body().string();
        JSONObject response = new JSONObject(responseText);
        int code = response.getInt(H4c5f673a._se_v1("").intern());
        String message = response.getString(H4c5f673a._se_v1("").intern());
        // A nonzero code becomes a plain Exception carrying the server's message, and the catch
        // rethrows it without trying another server.
        if (code != 0) {
          throw new Exception(message);
        }
        // A missing object or field throws JSONException, which is also rethrown directly.
        return response.getJSONObject(dataKey).getString(valueKey);
      } catch (Throwable e) {
        if (!(e instanceof IOException) || !ServerManager.switchServer(serverKey, server)) {
          throw e;
        }
        // Logs the failed server and the one the next pass will use.
        GtcLogger.error(
            new StringBuilder(H4c5f673a._se_v1("").intern()).append(server)
                .append(H4c5f673a._se_v1("").intern())
                .append(ServerManager.getServer(serverKey)).toString());
      }
    }
  }

  /**
   * Returns at once; the result reaches configCallback only on success, and a null callback means
   * the result is discarded.
   */
  public static void fetchConfigAsync(final String value, ConfigCallback configCallback) {
    ScheduleQueue.getInstance().addSchedule(new Runnable() {
      @Override // java.lang.Runnable
      public final void run() {
        try {
          // Runs on the queue's thread, so the callback is invoked there too.
          String fetchResult = ConfigFetcher.fetchConfig(value);
          if (configCallback != null) {
            configCallback.onResult(fetchResult);
          }
        } catch (Throwable t) {
          GtcLogger.error(
              new StringBuilder(H4c5f673a._se_v1("").intern()).append(t.getMessage()).toString());
        }
      }
    });
  }
}
