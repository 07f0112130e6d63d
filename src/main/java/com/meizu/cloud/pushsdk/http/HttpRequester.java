/*
 * Sends one encrypted, gzip-compressed request through a single shared HttpRequester and wraps the
 * status and body in an HttpResponse. request first calls attachCachedData to add a header taken
 * from the CryptoKeyStore singleton. doRequest then encrypts and Base64-encodes the body, posts it
 * to a fixed URL and reads the reply. saveHeaderCookie stores a header value from the reply back
 * into the key store, so the next request sends that value instead of the encoded key. The
 * constructor initialises CryptoKeyStore, which must happen before any of these methods use it.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    private static final String TAG = "";
    /**
     * Created on the first getInstance call; the contexts passed on later calls are ignored.
     */
    private static HttpRequester instance = null;
    static private final Object lock = new Object();

    /**
     * Sets a JVM-wide system property from two fixed strings, then initialises the key store. A
     * failure in setting the property is only printed, so key store setup still runs.
     */
    private HttpRequester(Context context) {
        try {
            System.setProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CryptoKeyStore.init(context);
    }

    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new HttpRequester(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds one header to the caller's map, which is modified in place, or to a new two-slot map
     * when none is given. A value stored from an earlier response takes priority. The key store's
     * encoded encrypted key is sent only when that stored value is null or empty. If both are
     * empty, the map is returned unchanged.
     */
    private Map<String, String> attachCachedData(Map<String, String> header) {
        if (header == null) {
            header = new HashMap<String, String>(2);
        }

        byte[] data = CryptoKeyStore.getInstance().getData();
        if (data != null && data.length > 0) {
            String cookie = new String(data);
            DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + cookie);
            header.put(H4c5f673a._se_v1("").intern(), cookie);
        } else {
            data = CryptoKeyStore.getInstance().getEncodedEncryptedKey();
            if (data != null && data.length > 0) {
                String cookie = new String(CryptoKeyStore.getInstance().getEncodedEncryptedKey());
                DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + cookie);
                header.put(H4c5f673a._se_v1("").intern(), cookie);
            }
        }
        return header;
    }

    /**
     * Closing the GZIP stream writes its trailer, so the finally block closes it even after a
     * failed write and drops any error from close.
     */
    private void writeGzipBody(HttpURLConnection conn, byte[] body) throws IOException {
        OutputStream os = null;
        try {
            os = new GZIPOutputStream(conn.getOutputStream());
            os.write(body);
            os.flush();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Stores a non-empty response header value in the key store, where attachCachedData picks it
     * up for the next request. An absent or empty header leaves the earlier stored value in place.
     */
    private void saveHeaderCookie(URLConnection conn) {
        try {
            String cookie = conn.getHeaderField(H4c5f673a._se_v1("").intern());
            DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + cookie);
            if (!TextUtils.isEmpty(cookie)) {
                CryptoKeyStore.getInstance().setData(cookie);
            }
        } catch (NullPointerException ignored) {}
    }

    /**
     * Copies the stream one byte at a time until read returns -1, so an empty body yields a
     * zero-length array rather than null.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        try {
            int c;
            while ((c = is.read()) != -1) {
                bs.write(c);
            }
            return bs.toByteArray();
        } finally {
            try {
                bs.close();
            } catch (IOException ignored) {}
        }
    }

    /**
     * Returns null when body is null, when encryption returns null, when the URL is malformed, or
     * when any step from writing to reading throws, because httpResponse is assigned only after
     * the reply is read. Exceptions thrown while opening or configuring the connection propagate
     * to request.
     */
    private HttpResponse doRequest(String method, Map<String, String> route, String body)
            throws Exception {
        InputStream is = null;
        HttpResponse httpResponse = null;
        if (body != null) {
            String response;
            // The body is encrypted first and then Base64-encoded without line breaks. The Base64
            // text, not the raw ciphertext, is what gets gzipped.
            byte[] bytes = CryptoKeyStore.getInstance().encrypt(body.getBytes());
            if (bytes != null) {
                response = new String(Base64.encode(bytes, Base64.NO_WRAP));
            } else {
                return httpResponse;
            }
            URL url = null;
            try {
                url = new URL(H4c5f673a._se_v1("").intern());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return httpResponse;
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Connecting and reading each time out after 30000 ms, which is 30 s.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            conn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());

            // Caller entries are set after the fixed headers, so an entry with the same name
            // replaces the fixed value.
            if (route != null && route.size() > 0) {
                for (Map.Entry<String, String> entry : route.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            try {
                if (response != null) {
                    writeGzipBody(conn, response.getBytes());
                }
                // getResponseCode sends the request and waits for the status, so the header reads
                // below see the reply.
                int code = conn.getResponseCode();
                DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + code);

                saveHeaderCookie(conn);

                logHeaderCookie(conn);

                is = conn.getInputStream();
                // HttpURLConnection.getInputStream throws for error statuses, which leads to the
                // catch below and a null result.
                byte[] data;
                if (is != null) {
                    data = readStream(is);
                    if (data != null) {
                        final String str_data = new String(data);
                        DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + str_data);

                        // Only checks that the body is JSON carrying the expected int field
                        try {
                            JSONObject obj = new JSONObject(str_data);
                            // The parsed value is discarded. A non-JSON body is only printed, and
                            // the response is still built.
                            obj.getInt(H4c5f673a._se_v1("").intern());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    data = null;
                }

                if (data != null) {
                    httpResponse = new HttpResponse(code, new String(data));
                } else {
                    httpResponse = new HttpResponse(code, null);
                }
            } catch (Exception e) {
                DebugLogger.e(TAG, H4c5f673a._se_v1("").intern() + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {}
                }
                // The connection is disconnected whether reading succeeded or threw.
                conn.disconnect();
            }
        }
        return httpResponse;
    }

    private void logHeaderCookie(URLConnection conn) {
        try {
            String joinedCookie = conn.getHeaderField(H4c5f673a._se_v1("").intern());
            DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + joinedCookie);
        } catch (NullPointerException ignored) {}
    }

    /**
     * Never throws: any exception from doRequest is printed and null is returned, so callers must
     * check for null.
     */
    public HttpResponse request(String method, Map<String, String> route, String body) {
        HttpResponse response = null;
        route = attachCachedData(route);

        try {
            response = doRequest(method, route, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
