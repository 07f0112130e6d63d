/*
 * Opens an HTTPS connection for a URL string and configures it with the socket factory and
 * hostname verifier from SslUtil, ten-second connect and read timeouts, and a user-agent request
 * property built by UserAgentUtil. Empty URLs and URLs whose connection is not HTTPS return null
 * rather than throwing, so callers must null-check the result. A malformed URL or a failure to
 * open still throws IOException.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.UserAgentUtil;
import com.huawei.hms.framework.network.grs.ssl.SslUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * factory for creating url connection.
 *
 */
public class GrsConnectionFactory {
    /**
     * create an https connection for the url, or null for an empty or non-https url.
     */
    public static HttpsURLConnection openConnection3(String url, Context mContext, String userAgent)
            throws IOException {
        // A null or empty string returns here, before parsing, so it never reaches the
        // MalformedURLException path.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        URL mURL = new URL(url);
        // openConnection does not connect yet, so every setting below is applied before any
        // request is sent.
        URLConnection tempConn = mURL.openConnection();
        String tag = H4c5f673a._se_v1("").intern();

        if (tempConn instanceof HttpsURLConnection) {
            HttpsURLConnection connection = (HttpsURLConnection) tempConn;
            // If SslUtil fails with IllegalArgumentException, the warning is logged and the
            // connection is still returned, keeping whichever platform defaults were not replaced.
            try {
                connection.setSSLSocketFactory(SslUtil.createSocketFactory(mContext));
                connection.setHostnameVerifier(SslUtil.createHostnameVerifier());
            } catch (IllegalArgumentException e) {
                Logger.w(tag, H4c5f673a._se_v1("").intern());
            }
            // Both timeouts are in milliseconds, so 10000 allows ten seconds to connect and ten
            // seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String ua = UserAgentUtil.getUserAgent(mContext, H4c5f673a._se_v1("").intern(), userAgent);
            Logger.d(tag, H4c5f673a._se_v1("").intern() + ua);
            connection.setRequestProperty(H4c5f673a._se_v1("").intern(), ua);
            return connection;
        }
        // Reached for schemes such as plain http, whose connection is not an HttpsURLConnection.
        Logger.w(tag,
                H4c5f673a._se_v1("").intern());
        return null;
    }
}
