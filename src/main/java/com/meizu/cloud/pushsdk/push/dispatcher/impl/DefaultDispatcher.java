/*
 * Sends a batch as one HTTP request. Each pending string is parsed as a JSON object, the objects
 * are written as a UTF-8 JSON array to the host URL, and the call succeeds only on a 2xx response.
 */
package com.meizu.cloud.pushsdk.push.dispatcher.impl;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.push.dispatcher.Dispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class DefaultDispatcher extends Dispatcher {

    public DefaultDispatcher(DispatcherBuilder builder) {
        super(builder);
    }

    @Override
    public boolean send(List<String> events) {
        HttpURLConnection connection = null;
        try {
            JSONArray batch = new JSONArray();
            for (String event : events) {
                // A string that is not a valid JSON object throws here, so the method returns
                // false and the caller re-queues the whole batch.
                batch.put(new JSONObject(event));
            }
            connection = (HttpURLConnection) new URL(host).openConnection();
            // Without a push config, the connection keeps its default timeouts.
            if (pushConfig != null) {
                connection.setConnectTimeout(pushConfig.getTimeoutMillis());
                connection.setReadTimeout(pushConfig.getTimeoutMillis());
            }
            connection.setDoOutput(true);
            OutputStream output = connection.getOutputStream();
            output.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            output.close();
            int code = connection.getResponseCode();
            // Only 200-299 counts as success; any other code makes the dispatcher re-queue the
            // batch.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            DebugLogger.e(DefaultDispatcher.class.getSimpleName(), String.valueOf(e.getMessage()));
            return false;
        } finally {
            // The connection is disconnected on both the success path and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
