/*
 * Downloads a file over HTTPS into a stream the caller supplies, optionally resuming from a byte
 * offset. download first calls openConnection, which sets up the HttpsURLConnection with a TLS
 * socket factory, 30-second timeouts and redirect following. It then checks the response code and
 * copies the body in 4096-byte chunks. The volatile state field links the calls across threads:
 * openConnection sets it to 0, cancel sets it to 1 so copyStream stops, and close resets it to -1
 * and disconnects.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import unnamed.TlsSocketFactory;

public class HttpDownloader implements DownloadConnection {
    public HttpsURLConnection connection;
    /**
     * -1 means closed or not yet opened, 0 opened, 1 cancelled; volatile so a cancel from another
     * thread is seen by the copy loop.
     */
    public volatile int state = -1;

    @Override // com.huawei.hms.availableupdate.DownloadConnection
    public void close() {
        this.state = -1;
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }

    @Override // com.huawei.hms.availableupdate.DownloadConnection
    public int download(String url, OutputStream output, int offset, int length, Context context) throws IOException, DownloadException {
        InputStream input;
        // A non-HTTPS URL leaves connection null, which is reported here as -1 rather than an HTTP
        // code.
        openConnection(url, context);
        if (this.connection == null) {
            HMSLog.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return -1;
        }

        this.connection.setRequestMethod(H4c5f673a._se_v1("").intern());
        // Only a positive offset adds the property built from offset and length, so a fresh
        // download asks for the whole body.
        if (offset > 0) {
            this.connection.addRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + offset + H4c5f673a._se_v1("").intern() + length);
        }

        int code = this.connection.getResponseCode();
        // The body is read only for 206 on a resumed request or 200 on a fresh one. For example,
        // offset 1024 answered with 200 returns 200 without writing anything, and the caller
        // decides what to do.
        if ((offset <= 0 || code != HttpsURLConnection.HTTP_PARTIAL) && (offset > 0 || code != HttpsURLConnection.HTTP_OK)) {
            return code;
        }

        input = null;
        try {
            input = this.connection.getInputStream();
            copyStream(new BufferedInputStream(input, 4096), output);
            output.flush();
            return code;
        } finally {
            // Closing in finally releases the input even when copyStream throws on cancel.
            IOUtils.closeQuietly(input);
        }
    }

    @Override // com.huawei.hms.availableupdate.DownloadConnection
    public void cancel() {
        this.state = 1;
    }

    public final void copyStream(InputStream input, OutputStream output) throws IOException, DownloadException {
        byte[] buff = new byte[4096];
        while (true) {
            int len = input.read(buff);
            if (-1 == len) {
                return;
            }
            // Each chunk is written before the cancel check, so a cancelled download may leave up
            // to 4096 more bytes in the output.
            output.write(buff, 0, len);
            // Abort once cancel() has been called
            if (this.state == 1) {
                throw new DownloadException(H4c5f673a._se_v1("").intern());
            }
        }
    }

    public final void openConnection(String url, Context context) throws IOException {
        if (this.state == 0) {
            HMSLog.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }
        URLConnection urlConnection = new URL(url).openConnection();
        if (urlConnection == null) {
            HMSLog.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return;
        }

        // Only HTTPS connections are kept; any other kind falls through and sets connection to
        // null.
        if (urlConnection instanceof HttpsURLConnection) {
            this.connection = (HttpsURLConnection) urlConnection;
            try {
                TlsSocketFactory factory = TlsSocketFactory.create(context);
                if (factory != null) {
                    this.connection.setSSLSocketFactory(factory);
                }
                this.connection.setSSLSocketFactory(factory);
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException | KeyStoreException | IllegalArgumentException | IllegalAccessException e) {
                // Every factory failure, including IllegalArgumentException, is logged with its
                // message and rethrown as a plain IOException, which download's throws clause
                // covers.
                StringBuilder sb = new StringBuilder();
                sb.append(H4c5f673a._se_v1("").intern());
                sb.append(e.getMessage());
                HMSLog.e(H4c5f673a._se_v1("").intern(), sb.toString());
                throw new IOException(H4c5f673a._se_v1("").intern());
            }

            this.connection.setConnectTimeout(30000);
            this.connection.setReadTimeout(30000);
            this.connection.setDoInput(true);
            this.connection.setDoOutput(true);
            this.connection.setUseCaches(false);
            this.connection.setInstanceFollowRedirects(true);
            this.state = 0;
            return;
        }

        HMSLog.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        this.connection = null;
    }
}
