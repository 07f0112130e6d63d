/*
 * Performs one HTTPS request whose body is a string read from the shared CacheStore, and turns the
 * outcome into a GrsHttpResponse. call() opens a connection through GrsConnectionFactory using the
 * URL, context and app name kept by BaseRequest. It sets one header and the method, writes the
 * body, and reads the response body only for status 200. An IOException becomes an error response
 * instead of propagating. Both paths stamp URL, retry count and start/end times, pass the result
 * to the callback if one is set, and return it.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheStore;
import com.huawei.hms.framework.network.grs.connection.GrsConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP task that sends a cached request body, extends basic networking request and implements java.util.concurrent.Callable.
 */
public class HttpBodyRequestTask extends BaseRequest implements Callable<GrsHttpResponse> {
    private static final String TAG = "";


    /**
     * The cache store is handed to BaseRequest and read back in call() through getCacheStore(), so
     * it must be non-null for the body to be built.
     */
    public HttpBodyRequestTask(String url, int retryCount, RequestCallback callback, Context context, String appName, GrsBaseInfo grsBaseInfo, CacheStore cacheStore) {
        super(url, retryCount, callback, context, appName, grsBaseInfo, cacheStore);
    }

    @Override
    public GrsHttpResponse call() {
        Logger.i(TAG, H4c5f673a._se_v1("").intern());
        GrsHttpResponse httpResponse;
        InputStream in = null;
        HttpsURLConnection conn = null;
        // Two clocks are kept: elapsedRealtime values give the duration, while currentTimeMillis
        // values become the start and end stamps on the response.
        long requestSystemTime = 0;
        long startTime = 0;
        long connectStartTime = 0;
        long currentTime = 0;
        try {
            startTime = SystemClock.elapsedRealtime();
            connectStartTime = System.currentTimeMillis();
            conn = GrsConnectionFactory.openConnection3(getUrl(), getContext(), getAppName());
            // When no connection can be opened, call() returns null without building a response or
            // invoking the callback, so callers must handle a null result.
            if (conn == null) {
                Logger.w(TAG, H4c5f673a._se_v1("").intern());
                return null;
            }
            String name = H4c5f673a._se_v1("").intern();
            String value = H4c5f673a._se_v1("").intern();
            conn.setRequestProperty(name, value);
            String type = H4c5f673a._se_v1("").intern();
            conn.setRequestMethod(type);
            // Output must be enabled before getOutputStream() is called, or the connection refuses
            // to hand out a stream.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            //post
            OutputStream outputStream = conn.getOutputStream();
            String key = H4c5f673a._se_v1("").intern();
            // An absent cache entry falls back to the empty default, so the request is then sent
            // with an empty body.
            String str = getCacheStore().getValue(key, "");
            name = H4c5f673a._se_v1("").intern();
            // The body is encoded with the charset named here; an unknown charset name throws an
            // IOException subtype and ends in the catch block.
            outputStream.write(str.getBytes(name));
            outputStream.close();
            int statusCode = conn.getResponseCode();
            byte[] bytes = null;
            // Only status 200 reads the body; for any other status, e.g. 404 or 503, bytes stays
            // null and later becomes an empty array.
            if (statusCode == HttpsURLConnection.HTTP_OK) {
                try{
                    in = conn.getInputStream();
                    bytes = IoUtils.toByteArray(in);
                }finally {
                    // Closing in finally releases the stream even when reading it throws.
                    IoUtils.closeSecure(in);
                }
            }
            // Headers are captured before disconnect() so they are still available.
            Map<String, List<String>> headerMap = conn.getHeaderFields();
            conn.disconnect();
            currentTime = SystemClock.elapsedRealtime();
            requestSystemTime = System.currentTimeMillis();
            if (bytes == null) {
                bytes = new byte[]{};
            }
            // Duration in milliseconds: a start of 10000 and an end of 10350 give 350.
            httpResponse = new GrsHttpResponse(statusCode, headerMap, bytes, currentTime - startTime);
        } catch (IOException e) {
            currentTime = SystemClock.elapsedRealtime();
            requestSystemTime = System.currentTimeMillis();
            Logger.w(TAG, H4c5f673a._se_v1("").intern(), e);
            httpResponse = new GrsHttpResponse(e, currentTime - startTime);
        }
        httpResponse.setUrl(getUrl());
        httpResponse.setRetryTimes(getRetryTimes());
        // The start stamp is taken before opening the connection, the end stamp after disconnect
        // or the failure.
        httpResponse.setStartTime(connectStartTime);
        httpResponse.setEndTime(requestSystemTime);
        if (getCallback() != null) {
            getCallback().onResult(httpResponse);
        }
        return httpResponse;
    }
}
