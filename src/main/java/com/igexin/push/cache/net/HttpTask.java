/*
 * Performs one HTTP exchange for an HttpCallback on the scheduler. runTask sends the callback's
 * payload with post, or calls fetch when there is no payload, passes the body to onResponse and
 * posts the callback to the scheduler. Both helpers keep the open connection in a shared field
 * that disconnect closes and clears, so dispose and execute can close it too. A null result or
 * exception goes to the callback's onError and is rethrown.
 */
package com.igexin.push.cache.net;

import android.os.Process;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.config.PushConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTask extends DelayedTask {

    public HttpCallback httpCallback;
    private HttpURLConnection connection;
    /**
     * Used as both the connect and the read timeout, so either phase can wait up to 20 seconds.
     */
    private static final int TIMEOUT_MS = 20 * 1000;
    public static final int TYPE = 0x80000009;
    public static final String TAG = "";

    public HttpTask(HttpCallback callback) {
        super(0);
        httpCallback = callback;
    }

    /**
     * Sends no body and copies the whole response in 1024-byte chunks when the status is 200;
     * returns null on any other status or on an exception.
     */
    private byte[] fetch(String urlStr) {
        InputStream in = null;
        ByteArrayOutputStream bos = null;

        try {
            URL url = new URL(urlStr);
            // Kept in the field rather than a local so disconnect, also reached from dispose and
            // execute, can close it.
            this.connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(H4c5f673a._se_v1("").intern());
            connection.setDoInput(true);
            in = connection.getInputStream();
            bos = new ByteArrayOutputStream();
            // Any status other than 200 falls through to return null, which runTask treats as
            // failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] buf = new byte[1024];
                int n = 0;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                byte[] result = bos.toByteArray();
                return result;
            }
        } catch (Exception localException) {

        } finally {
            // Each close has its own try so a failure on one stream does not skip the other close
            // or the disconnect.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }

            disconnect();
        }

        return null;
    }

    /**
     * Writes the payload as the request body, then reads a 200 response the same way fetch does;
     * null on other statuses or exceptions.
     */
    private byte[] post(String urlStr, byte[] data) {
        DataOutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream bos = null;

        try {
            URL url = new URL(urlStr);
            this.connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(H4c5f673a._se_v1("").intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The whole payload is written and flushed before getResponseCode, so the body is sent
            // before the status is read.
            connection.connect();
            out = new DataOutputStream(connection.getOutputStream());
            out.write(data, 0, data.length);
            out.flush();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n = 0;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                byte[] result = bos.toByteArray();
                return result;
            }
        } catch (Exception localException) {

        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }

            disconnect();
        }

        return null;
    }

    /**
     * The field is nulled after disconnecting, so a later call from finally, dispose or execute
     * does nothing.
     */
    private void disconnect() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void dispose() {
        super.dispose();
        disconnect();
    }

    @Override
    public final void execute() {
        // Only drops any open connection; the request itself runs in runTask.
        disconnect();
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void block() {
        blocked = true;
    }

    @Override
    public final void runTask() throws Exception {
        super.runTask();
        // Drops the worker thread to background priority before the blocking network calls.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.httpCallback != null && this.httpCallback.url != null) {
            // A payload is sent only up to maxPayloadKb × 1024 bytes, e.g. 64 KB allows 65,536; a
            // larger one skips the request and reaches markReady.
            if (httpCallback.payload == null || httpCallback.payload.length <= PushConfig.maxPayloadKb * 1024) {
                byte[] data = null;
                try {
                    if (this.httpCallback.payload == null) {
                        data = fetch(this.httpCallback.url);
                    } else {
                        data = post(this.httpCallback.url, this.httpCallback.payload);
                    }
                } catch (Exception e) {
                    // The callback hears of the failure first, then the exception goes on to the
                    // scheduler.
                    this.httpCallback.onError(e);
                    throw e;
                }
                // Null stands for a non-200 status or an exception inside fetch or post; it is
                // turned into an exception so onError runs and the scheduler sees a failure.
                if (data == null) {
                    Exception e = new Exception(H4c5f673a._se_v1("").intern());
                    this.httpCallback.onError(e);
                    throw e;
                } else {
                    try {
                        this.httpCallback.onResponse(data);
                        // Posting happens after onResponse has set success; the return skips
                        // markReady below.
                        TaskScheduler.getInstance().post(this.httpCallback);
                        TaskScheduler.getInstance().signal();
                        return;
                    } catch (Exception e) {
                        this.httpCallback.onError(e);
                        throw e;
                    }
                }
            }
        }
        // Reached when the callback or its URL is null or the payload exceeds the size limit.
        markReady();

        LogHelper.log(TAG + H4c5f673a._se_v1("").intern());
    }
}
