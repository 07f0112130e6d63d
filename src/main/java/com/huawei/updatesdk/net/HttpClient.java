/*
 * Sends a message string as a gzip-compressed HTTPS POST and collects the response status and body
 * into an HttpResult. post opens the connection through openHttpsConnection, which installs
 * TlsSocketFactory and a strict hostname verifier. It then sets headers and timeouts, writes the
 * gzipped bytes, and reads either the success stream or the error stream through a pooled buffer.
 * The connection is kept in a field so that disconnect can close it from another call, and a
 * second post on the same instance replaces that field.
 */
package com.huawei.updatesdk.net;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;
import com.huawei.updatesdk.util.ByteArrayBuilder;
import com.huawei.updatesdk.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.TlsSocketFactory;

public class HttpClient {

    /**
     * Set by post and read by disconnect, and it stays null until the first post.
     */
    private HttpURLConnection connection = null;

    public static HttpsURLConnection openHttpsConnection(String url, Context context)
            throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {

        URL mURL = new URL(url);
        // The cast throws ClassCastException for a plain http url, whose connection is not an
        // HttpsURLConnection.
        HttpsURLConnection httpsURL = (HttpsURLConnection) mURL.openConnection();

        javax.net.ssl.SSLSocketFactory factory = TlsSocketFactory.create(context);
        httpsURL.setSSLSocketFactory(factory);
        // The Apache strict verifier checks the request host against the names in the server
        // certificate.
        httpsURL.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return httpsURL;
    }

    private byte[] gzipCompress(byte[] input) {
        byte[] ret;
        String message = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        DataOutputStream zippedOut = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The second argument is the compressor buffer size, set to the input length. An empty
            // input gives zero, which GZIPOutputStream rejects with IllegalArgumentException.
            zippedOut = new DataOutputStream(new GZIPOutputStream(byteArrayOutputStream, input.length));
            zippedOut.write(input, 0, input.length);
            zippedOut.flush();
        } catch (IOException e) {
            ExceptionLogger.log(tag, message, e);
        } finally {
            try {
                if(zippedOut!=null){
                    zippedOut.close();
                }
            } catch (IOException e) {
                ExceptionLogger.log(tag, message, e);
            }
        }
        // Read only after the finally block closes the stream, so the bytes include the gzip
        // trailer that close writes. After an IOException they hold whatever was written so far.
        ret = byteArrayOutputStream.toByteArray();
        return ret;
    }

    public HttpResult post(String url, String message, String charsetName, String pkgName, Context context)
            throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        BufferedInputStream in = null;
        DataOutputStream out = null;
        HttpResult result = new HttpResult();
        try {
            // Assigned to the field first, so the finally block and disconnect can reach the
            // connection even if later setup throws.
            connection = openHttpsConnection(url, context);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // In milliseconds: five seconds to connect and ten seconds for each read.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(10 * 1000);
            String method_param = H4c5f673a._se_v1("").intern();
            connection.setRequestMethod(method_param);

            String key1 = H4c5f673a._se_v1("").intern();
            String val1 = H4c5f673a._se_v1("").intern();
            connection.setRequestProperty(key1, val1);

            String key2 = H4c5f673a._se_v1("").intern();
            String val2 = H4c5f673a._se_v1("").intern();
            connection.setRequestProperty(key2, val2);

            String key4 = H4c5f673a._se_v1("").intern();
            String val4 = H4c5f673a._se_v1("").intern();
            connection.setRequestProperty(key4, val4);

            String key3 = H4c5f673a._se_v1("").intern();
            connection.setRequestProperty(key3, pkgName);
            // Every header must be set before getOutputStream, because that call starts the
            // request and fixes the request properties.
            out = new DataOutputStream(connection.getOutputStream());

            // The message is first encoded with charsetName. An unsupported name throws
            // UnsupportedEncodingException, an IOException that propagates out of post.
            byte[] gzipped = gzipCompress(message.getBytes(charsetName));
            out.write(gzipped);
            out.flush();

            // getResponseCode completes the upload and waits for the status line.
            result.statusCode = connection.getResponseCode();

            // Only status 200 reads the normal input stream, and every other status reads
            // getErrorStream.
            if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(connection.getInputStream());
            } else {
                in = new BufferedInputStream(connection.getErrorStream());
            }

            ByteArrayBuilder resultBuffer = new ByteArrayBuilder();
            BufferPool readCache = BufferPool.getInstance();
            byte[] buffer = readCache.obtain();
            // read returns the number of bytes filled, or -1 at the end. Only that count is
            // appended, so a short final read never copies stale bytes left in the reused buffer.
            int offset = -1;
            while ((offset = in.read(buffer)) != -1) {
                resultBuffer.append(buffer, offset);
            }
            // The buffer goes back to the pool only when the loop ends normally. If reading
            // throws, the buffer is left to the garbage collector.
            readCache.recycle(buffer);
            result.body = resultBuffer.getString();
        } finally {
            // The connection is released whether post returns or throws.
            if(connection!=null){
                connection.disconnect();
            }
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }

        return result;
    }

    public void disconnect() {
        if(connection!=null){
            connection.disconnect();
        }
    }

    /**
     * post fills these fields directly, and because only getters are public, callers can read the
     * result but not change it.
     */
    public static class HttpResult {
        private int statusCode;
        private String body;

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
