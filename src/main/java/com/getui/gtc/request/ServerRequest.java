/*
 * Sends configuration requests through HttpRequest and RequestExecutor: one for an SDK described
 * by SdkInfo, and one for this library's own config. Server addresses come from ServerManager
 * under a key. fetchConfig confirms that server on completion and, on an IOException, asks
 * ServerManager to switch servers and calls itself again. Both methods return whatever
 * RequestExecutor.execute returns and also report through callbacks.
 */
package com.getui.gtc.request;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.GtcLogger;

import java.io.IOException;
import java.util.Map;

public final class ServerRequest {

    /**
     * Uses the URL from sdkInfo when one is set. Otherwise it fills a format string with the
     * server ServerManager holds for this key.
     */
    public static Map<String, String> fetchSdkInfoConfig(SdkInfo sdkInfo, final ResultCallback callback) {
        String server = ServerManager.getServer(StringDecoder._se_v1("").intern());
        String url;
        // without an explicit URL the default server address is used
        if (TextUtils.isEmpty(sdkInfo.getPsUrl())) {
             String urlFormat = StringDecoder._se_v1("").intern();
             url = String.format(urlFormat, server);
        }
        else {
            url = sdkInfo.getPsUrl();
        }
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .module(sdkInfo.getModuleName())
                .cid(sdkInfo.getCid())
                .version(sdkInfo.getVersion())
                .appId(sdkInfo.getAppid())
                .prepare()
                .listener(new ConfigListener() {
                    @Override
                    public final void onComplete(Map<String, String> map, Map<String, String> result) {
                        if (map == null) {
                            if (result == null) {
                                return;
                            }
                            if (callback != null) {
                                callback.onResult(result);
                            }
                        }
                    }

                    @Override
                    public final void onError(Exception e) {
                    }

                    @Override
                    public final void onSuccess(String s) {
                        // String.valueOf turns a null response into "null", so the concat cannot
                        // throw.
                        String s2 = String.valueOf(s);
                        GtcLogger.log(StringDecoder._se_v1("").intern().concat(s2));
                    }
                })
                .build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    /**
     * Every path logs or updates ServerManager first and only then notifies the listener, which
     * may be null.
     */
    public static Map<String, String> fetchConfig(final ConfigListener listener) {
        final String server = ServerManager.getServer(StringDecoder._se_v1("").intern());
        String urlFormat = StringDecoder._se_v1("").intern();
        HttpRequest request = new HttpRequest.Builder().
                module(StringDecoder._se_v1("").intern())
                .url(String.format(urlFormat, server))
                .appId(ClientIdManager.appKey)
                .cid(ClientIdManager.clientId)
                .version(StringDecoder._se_v1("").intern())
                .prepare()
                .listener(new ConfigListener() {
                    @Override
                    public final void onSuccess(String s) {
                        String s2 = String.valueOf(s);
                        GtcLogger.log(StringDecoder._se_v1("").intern().concat(s2));
                        if (listener != null) {
                            listener.onSuccess(s);
                        }
                    }

                    @Override
                    public final void onComplete(Map<String, String> successConfig, Map<String, String> notUpdate) {
                        // Confirms the server captured when this request was built, which is the
                        // one the request actually used.
                        String str = server;
                        ServerManager.confirmServer(StringDecoder._se_v1("").intern(), str);
                        if (listener != null) {
                            listener.onComplete(successConfig, notUpdate);
                        }
                    }

                    @Override
                    public final void onError(Exception e) {
                        // on network failure switch to another server and retry
                        if (e instanceof IOException) {
                            String str = server;
                            String Key = StringDecoder._se_v1("").intern();
                            // Retries only while switchServer returns true. When it returns false,
                            // or the error is not an IOException, the error is passed to the
                            // listener instead. The recursive call's return value is not used, and
                            // returning here keeps the listener from also receiving this error.
                            if (ServerManager.switchServer(Key, str)) {
                                StringBuilder stringBuilder = new StringBuilder(StringDecoder._se_v1("").intern());
                                stringBuilder.append(server)
                                        .append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(Key));
                                GtcLogger.log(stringBuilder.toString());
                                fetchConfig(listener);
                                return;
                            }
                        }
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                })
                .build();
        return RequestExecutor.execute(GtcProvider.context(), request);
    }

    public interface ResultCallback {
        void onResult(Map<String, String> result);
    }
}
