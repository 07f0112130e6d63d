/*
 * Provides a process-wide singleton that opens HTTPS connections with fixed settings, plus a
 * helper that builds and creates a directory under the app's files directory. openConnection gets
 * the connection from HttpClient and applies timeouts, no caching, input, one request header and
 * redirect following. getCacheDir returns an empty string instead of a path when no files
 * directory is known or the directory can't be created.
 */
package com.huawei.updatesdk.download;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class SecureConnector {

    private static volatile SecureConnector instance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized SecureConnector getInstance() {
        if (instance == null) {
            instance = new SecureConnector();
        }
        return instance;
    }
    public static String getCacheDir() {
        String filesDir = AppContext.getInstance().getFilesDirPath();
        if (TextUtils.isEmpty(filesDir)) {
            return "";
        }
        String cacheDir = filesDir + H4c5f673a._se_v1("").intern();
        File file = new File(cacheDir);
        // Succeeds when the directory already exists or mkdirs creates it, along with any missing
        // parents.
        if (file.exists() || file.mkdirs()) {
            return cacheDir;
        }
        return "";
    }

    /**
     * Checked exceptions from HttpClient propagate to the caller, and the connection is not yet
     * connected when returned.
     */
    public HttpsURLConnection openConnection(String url) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection urlConn = HttpClient.openHttpsConnection(url, AppContext.getInstance().getContext());
        // timeouts in ms
        urlConn.setConnectTimeout(7000);
        urlConn.setReadTimeout(10000);
        urlConn.setUseCaches(false);
        urlConn.setDoInput(true);
        urlConn.setRequestProperty(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // Redirects are followed automatically for this connection only.
        urlConn.setInstanceFollowRedirects(true);
        return urlConn;
    }
}
