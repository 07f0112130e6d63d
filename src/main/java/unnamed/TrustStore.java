/*
 * Loads a key store from a stream and passes every trust check to the first X509 trust manager
 * built over it. firstX509 is shared with TlsSocketFactory, which passes a null store to get the
 * platform default.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager over the certificates of a key store read from a stream.
 */
public class TrustStore implements X509TrustManager {

    private final X509TrustManager delegate;

    public TrustStore(InputStream in, String password) throws IOException, NoSuchAlgorithmException {
        try {
            // Uses the platform's default key store type, so the stream must be in that format.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password loads the store without an integrity check; a null stream gives an
            // empty store.
            keyStore.load(in, password == null ? null : password.toCharArray());
            delegate = firstX509(keyStore);
        } catch (KeyStoreException | CertificateException e) {
            throw new IOException(e);
        } finally {
            // The stream is closed on success and on failure alike, so callers must not reuse it.
            if (in != null) {
                in.close();
            }
        }
    }

    static X509TrustManager firstX509(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the factory produced no X509 trust manager.
        throw new KeyStoreException(H4c5f673a._se_v1("").intern());
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
