package com.meizu.cloud.pushsdk.push.dispatcher.impl;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.push.dispatcher.Dispatcher;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class DefaultDispatcher extends Dispatcher {

    public DefaultDispatcher(DispatcherBuilder builder) {
        super(builder);
    }

    @Override
    public boolean send(List<String> events) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host).openConnection();
            if (pushConfig != null) {
                connection.setConnectTimeout(pushConfig.getTimeoutMillis());
                connection.setReadTimeout(pushConfig.getTimeoutMillis());
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream output = connection.getOutputStream();
            output.write(("[" + android.text.TextUtils.join(",", events) + "]").getBytes("UTF-8"));
            output.close();
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            DebugLogger.e(DefaultDispatcher.class.getSimpleName(), String.valueOf(e.getMessage()));
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
