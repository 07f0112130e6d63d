/*
 * Runs one HTTP exchange for an HttpCallback on a background thread, with up to three attempts.
 * onComplete uses fetch when the callback has no payload and post otherwise, and post sends the
 * payload after PayloadCodec.encode. Both paths read the body with readResponse and wrap it in a
 * Result. They then call getStateLock to disconnect the shared connection field, so each attempt
 * opens a fresh connection. The first attempt that yields non-null data goes to onResponse, and if
 * all three fail, onError is called once.
 */
package com.igexin.push.cache.net;

import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.PayloadCodec;
import com.igexin.base.util.IOUtils;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.logging.LogHelper;
import com.igexin.push.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PlainHttpTask extends DelayedTask {

    /**
     * Returned by getType; SignedHttpTask returns this same value.
     */
    public static final int TYPE = -2147483638;
    /**
     * Used for both connect and read timeouts, so a stalled attempt can block for 20 s while
     * connecting and 20 s per read before it counts as a failure.
     */
    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_RETRIES = 3;
    private static final String EMPTY = "";

    /**
     * Supplies the url, the optional payload, the keepAlive flag and the onResponse/onError sinks;
     * onComplete reads it afresh on every attempt.
     */
    public HttpCallback task;
    /**
     * Shared between the request methods and getStateLock, which disconnects and clears it after
     * each attempt.
     */
    private HttpURLConnection connection;

    private PlainHttpTask(HttpCallback httpCallback) {
        super(0);
        task = httpCallback;
    }

    private Result fetch(String url) {
        Result res;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            connection.setDoInput(true);
            byte[] body = readResponse(connection);
            // A null body, from a non-200 status or an I/O error, gives a Result with no data,
            // which onComplete counts as a failed attempt.
            res = body != null ? parseResult(body) : new Result(false, null);
        } catch (Throwable e) {
            res = new Result(false, null);
        }
        // Disconnect runs on both the success path and the exception path, because the catch does
        // not return early.
        getStateLock();
        return res;
    }

    /**
     * Swallows exceptions from the callback so they cannot propagate out of this task.
     */
    private void saveResult(byte[] data) {
        try {
            task.onResponse(data);
        } catch (Exception e) {
        }
    }

    /**
     * Drains the body in 1024-byte chunks only on HTTP 200. Any other status, for example 500,
     * opens the error stream only so that finally can close it, and the method returns null; any
     * exception also yields null.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        byte[] res = null;
        InputStream is = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) buffer.write(buf, 0, len);
                res = buffer.toByteArray();
            } else {
                is = conn.getErrorStream();
            }
        } catch (Exception ignored) {
        } finally {
            IOUtils.close(is);
        }
        return res;
    }

    private Result parseResult(byte[] d) {
        try {
            // Keeps the bytes as received; onComplete checks only whether data is non-null, not
            // the flag.
            return new Result(false, d);
        } catch (Throwable e) {
            LogHelper.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern()).append(e.toString()).toString());
            return new Result(true, null);
        }
    }

    private HttpURLConnection openPost(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private HttpURLConnection openGet(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Disconnects and nulls the field; if disconnect throws, the field keeps its old value.
     */
    private void getStateLock() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ignored) {
            }
        }
    }

    private boolean getWakeLock() {
        return task.keepAlive && PackageUtils.canAccessHelper();
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        // Lowers this thread's priority, since the loop may block through several network
        // timeouts.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpCallback current = task;
        // A missing callback or url ends the task after disconnecting and logging, without calling
        // onError.
        if (current == null || current.url == null) {
            getStateLock();
            LogHelper.log(StringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            return;
        }
        for (int i = 0; i < MAX_RETRIES; i++) {
            // Re-reads task on each pass, so every attempt uses the callback's url and payload as
            // they are at that moment.
            HttpCallback snap = task;
            byte[] pl = snap.payload;
            String u = snap.url;
            Result result = (pl == null) ? fetch(u) : post(u, pl);
            if (result.data != null) {
                try {
                    // Data is delivered once and the loop stops; a callback that throws does not
                    // cause a retry.
                    task.onResponse(result.data);
                } catch (Exception ignored) {
                }
                return;
            }
            // onError fires only after the last failed attempt, i = 2 when MAX_RETRIES is 3.
            if (i == MAX_RETRIES - 1) {
                task.onError(new Exception(StringDecoder._se_v1(EMPTY).intern()));
            }
        }
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void execute() {
        // Only releases any open connection; the request itself runs in onComplete.
        getStateLock();
    }

    private Result post(String url, byte[] payload) {
        DataOutputStream dos = null;
        Result res;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            byte[] data = payload;
            if (data == null) {
                res = new Result(true, null);
            } else {
                // The payload is encoded on each call, so every retry re-encodes the same raw
                // payload.
                byte[] body = com.igexin.base.codec.PayloadCodec.encode(data);
                connection.connect();
                dos = new DataOutputStream(connection.getOutputStream());
                dos.write(body, 0, body.length);
                dos.flush();
                byte[] resp = readResponse(connection);
                res = resp != null ? parseResult(resp) : new Result(false, null);
            }
        } catch (Throwable e) {
            res = new Result(false, null);
        } finally {
            // Closes the output stream even when writing fails; getStateLock then drops the
            // connection.
            IOUtils.close(dos);
        }
        getStateLock();
        return res;
    }

    @Override
    public final void onRelease() {

    }

    /**
     * A non-null data field marks a usable response here, and success is set but not read in this
     * class.
     */
    public final class Result {
        public boolean success;
        public byte[] data;

        public Result(boolean success, byte[] data) {
            this.success = success;
            this.data = data;
        }
    }
}
