/*
 * Supplies the TLS pieces that GrsConnectionFactory installs: a hostname verifier, and a socket
 * factory whose trust material is a certificate store read from the app's assets.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.HostnameVerifierImpl;
import unnamed.TlsSocketFactory;
import unnamed.TrustStore;

public class SslUtil {

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifierImpl();
    }

    /**
     * Builds a socket factory that trusts the certificate store bundled in the assets.
     */
    public static SSLSocketFactory createSocketFactory(Context context) {
        // Any failure to open the asset or to set up TLS is rethrown as AssertionError, an Error,
        // so callers that catch only IOException or IllegalArgumentException will not catch it.
        try {
            AssetManager mAssetsManger = context.getAssets();
            String self_sign_cert_name = H4c5f673a._se_v1("").intern();
            // The asset is opened by name through AssetManager, and a missing asset throws
            // IOException, which ends in the AssertionError below.
            InputStream isp = mAssetsManger.open(self_sign_cert_name);

            TrustStore localSSLTrustStore = new TrustStore(isp, "");
            return new TlsSocketFactory(localSSLTrustStore);

        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
