/*
 * Performs a signed HTTP exchange for an HttpCallback, with up to three attempts. onComplete
 * rejects payloads over PushConfig.maxPayloadKb kilobytes and encodes the payload once. On each
 * attempt it then uses fetch when there is no payload and post otherwise. Both add timestamped
 * signature headers through addHeaders; post also seals the body with signBody, and every response
 * passes through readResponse and then verifyResponse. Each attempt clears the shared connection
 * field through getStateLock, and only a Result with success false and non-null data reaches
 * onResponse.
 */
package com.igexin.push.cache.net;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.PayloadCodec;
import com.igexin.base.util.IOUtils;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.logging.LogHelper;
import com.igexin.push.config.PushConfig;
import com.igexin.push.util.NativeCryptoUtils;
import com.igexin.push.util.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SignedHttpTask extends DelayedTask {
    public static final int TYPE = -2147483638;
    private static final int TIMEOUT_MS = 20000;
    private static final int MAX_RETRIES = 3;
    private static final String EMPTY = "";

    /**
     * Supplies the url, the payload (replaced by its encoded form in onComplete), keepAlive and
     * the result sinks.
     */
    public HttpCallback task;
    /**
     * Set by every request method so that getStateLock can disconnect whichever connection is
     * open.
     */
    private HttpURLConnection connection;

    public SignedHttpTask(HttpCallback callback) {
        super(0);
        task = callback;
    }

    private Result fetch(String url) {
        Result res;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            connection.setDoInput(true);
            // GET requests are signed over an empty body, because addHeaders substitutes a
            // zero-length array for null.
            addHeaders(connection, null);
            byte[] response = readResponse(connection);
            res = response != null ? verifyResponse(connection, response) : new Result(false, null);
        } catch (Throwable e) {
            res = new Result(false, null);
        }
        getStateLock();
        return res;
    }

    /**
     * Adds five request properties: a fixed pair, the certificate, a token, a timestamp and a
     * signature. A null conn is ignored.
     */
    private static void addHeaders(HttpURLConnection conn, byte[] body) {
        if (conn == null) {
            return;
        }
        // Example: for a GET, body is null, so the signature is encodeWithDigest(ts, new byte[0]).
        byte[] data = body != null ? body : new byte[0];
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
        String cert = new String(NativeCryptoUtils.getCertificate());
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), cert);
        String token = NativeCryptoUtils.buildToken();
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), token);
        // The timestamp is computed once and used both as a header value and as signing input, so
        // the two always match.
        String ts = String.valueOf(System.currentTimeMillis());
        String signature = NativeCryptoUtils.encodeWithDigest(ts, data);
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), ts);
        conn.addRequestProperty(StringDecoder._se_v1(EMPTY).intern(), signature);
    }

    private void saveResult(byte[] data) {
        try {
            task.onResponse(data);
        } catch (Exception ignored) {
        }
    }

    /**
     * getInputStream is called before the status check. For error statuses HttpURLConnection
     * throws there, and the catch turns that into null; any other non-200 status also returns
     * null.
     */
    private static byte[] readResponse(HttpURLConnection conn) {
        InputStream is = null;
        try {
            is = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            byte[] buf = new byte[1024];
            for (int len; (len = is.read(buf)) != -1; ) {
                buffer.write(buf, 0, len);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            IOUtils.close(is);
        }
    }

    /**
     * Seals body with a key hashed from the value of one request header on conn. It returns null
     * when that header is absent, its value is null, or sealing throws. post calls it after
     * addHeaders and setRequestProperty, so those headers are visible to the lookup.
     */
    private static byte[] signBody(byte[] body, HttpURLConnection conn) {
        String headerKey = StringDecoder._se_v1(EMPTY).intern();
        try {
            if (conn.getRequestProperties().containsKey(headerKey)) {
                String signToken = conn.getRequestProperty(headerKey);
                if (signToken != null) {
                    return NativeCryptoUtils.sealData(body, NativeCryptoUtils.hashBytes(signToken.getBytes()));
                }
            }
        } catch (Throwable t) {
            LogHelper.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern()).append(t.toString()).toString());
        }
        return null;
    }

    // A result flagged true (no data) makes the caller retry the request.
    private Result verifyResponse(HttpURLConnection conn, byte[] raw) {
        try {
            // When keepAlive is off or canAccessHelper returns false, the raw body is accepted
            // without checks.
            boolean checkMode = task.keepAlive && PackageUtils.canAccessHelper();
            if (!checkMode) {
                return new Result(false, raw);
            }
            String alg = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
            // A missing value or any value other than the expected one rejects the response.
            if (alg == null || !alg.equals(StringDecoder._se_v1(EMPTY).intern())) {
                LogHelper.log(StringDecoder._se_v1(EMPTY).intern() + alg);
                return new Result(true, null);
            }
            String ts = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
            if (ts == null) {
                LogHelper.log(StringDecoder._se_v1(EMPTY).intern());
                return new Result(true, null);
            }
            String hmac = conn.getHeaderField(StringDecoder._se_v1(EMPTY).intern());
            if (hmac == null) {
                LogHelper.log(StringDecoder._se_v1(EMPTY).intern());
                return new Result(true, null);
            }
            // The key derives from the response's timestamp header. The payload returned by verify
            // is re-signed with that timestamp and must equal the hmac header exactly, and the
            // verified bytes, not raw, are returned.
            byte[] key = NativeCryptoUtils.hashBytes(ts.getBytes());
            byte[] verified = NativeCryptoUtils.verify(raw, key);
            String recomputed = NativeCryptoUtils.encodeWithDigest(ts, verified);
            if (recomputed != null && recomputed.equals(hmac)) {
                return new Result(false, verified);
            }
            LogHelper.log(StringDecoder._se_v1(EMPTY).intern());
            return new Result(true, null);
        } catch (Throwable t) {
            // Any exception during verification also becomes a rejection and a retry.
            LogHelper.log(new StringBuilder(StringDecoder._se_v1(EMPTY).intern()).append(t.toString()).toString());
            return new Result(true, null);
        }
    }

    private HttpURLConnection openGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Kept in the field so getStateLock can release it later.
        connection = conn;
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        conn.setDoInput(true);
        addHeaders(conn, null);
        return conn;
    }

    private HttpURLConnection openPost(String url, byte[] payload) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        addHeaders(conn, payload);
        return conn;
    }

    private void getStateLock() {
        if (connection != null) {
            try {
                connection.disconnect();
                connection = null;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Same condition that verifyResponse computes inline as checkMode.
     */
    private boolean getWakeLock() {
        return task.keepAlive && PackageUtils.canAccessHelper();
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        HttpCallback current = task;
        if (current == null || current.url == null) {
            getStateLock();
            LogHelper.log(StringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            return;
        }
        byte[] payload = current.payload;
        // The cap is in bytes: with maxPayloadKb = 64 the limit is 65536, so a 65537-byte payload
        // is dropped after logging, without onError.
        if (payload != null && payload.length > PushConfig.maxPayloadKb * 1024) {
            getStateLock();
            LogHelper.log(StringDecoder._se_v1(EMPTY).intern(), new Object[0]);
            return;
        }
        // Encoded once and written back into the callback, so every retry sends the same encoded
        // bytes. An empty array is left as is but still goes through post.
        if (payload != null && payload.length > 0) {
            current.payload = PayloadCodec.encode(payload);
        }
        for (int i = 0; i < MAX_RETRIES; i++) {
            HttpCallback cb = task;
            byte[] p = cb.payload;
            String u = cb.url;
            Result res = (p == null) ? fetch(u) : post(u, p);
            // Only success false with non-null data counts as a good response; a true flag from
            // signing or verification leads to another attempt.
            if (!res.success && res.data != null) {
                try {
                    task.onResponse(res.data);
                } catch (Exception ignored) {
                }
                return;
            }
            if (i == MAX_RETRIES - 1) {
                // After the third failed attempt, onError is called and the loop ends.
                task.onError(new Exception(StringDecoder._se_v1(EMPTY).intern()));
            }
        }
    }

    @Override
    public final int getType() {
        return TYPE;
    }

    @Override
    public final void onRelease() {
    }

    @Override
    public final void execute() {
        // Only releases any open connection; the request runs in onComplete.
        getStateLock();
    }

    private Result post(String url, byte[] payload) {
        DataOutputStream dos = null;
        Result res;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder._se_v1(EMPTY).intern());
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty(StringDecoder._se_v1(EMPTY).intern(), StringDecoder._se_v1(EMPTY).intern());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            addHeaders(conn, payload);
            // If sealing yields null, nothing is sent and the rejection Result counts as a failed
            // attempt.
            byte[] signed = signBody(payload, conn);
            if (signed == null) {
                res = new Result(true, null);
            } else {
                conn.connect();
                dos = new DataOutputStream(conn.getOutputStream());
                dos.write(signed, 0, signed.length);
                dos.flush();
                byte[] resp = readResponse(conn);
                // A null response, from a non-200 status or an I/O error, gives Result(false,
                // null), which also fails because data is null.
                res = resp != null ? verifyResponse(conn, resp) : new Result(false, null);
            }
        } catch (Throwable e) {
            res = new Result(false, null);
        } finally {
            // Closes the stream on every path; getStateLock then disconnects.
            IOUtils.close(dos);
        }
        getStateLock();
        return res;
    }

    /**
     * Either success false with non-null data (accepted), or success true with null data (rejected
     * by signing or verification).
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
