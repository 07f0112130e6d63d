/*
 * An SSLSocketFactory that gets sockets from a delegate factory, built from an SSLContext set up
 * with one trust manager, and then limits each SSL socket to the protocols in PROTOCOLS. Every
 * createSocket overload passes its socket through restrict, and the cipher-suite queries go
 * straight to the delegate. create builds one over the platform's default trust store through
 * TrustStore.firstX509.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory that trusts the given trust manager and speaks TLS 1.2 and later only.
 */
public class TlsSocketFactory extends SSLSocketFactory {

    private static final String[] PROTOCOLS = {
        H4c5f673a._se_v1("").intern(),
        H4c5f673a._se_v1("").intern()
    };

    private final SSLSocketFactory delegate;

    public TlsSocketFactory(X509TrustManager trustManager) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance(H4c5f673a._se_v1("").intern());
        // With no key managers, no client certificate is offered; a null SecureRandom lets the
        // provider choose its own source.
        sslContext.init(null, new TrustManager[] {trustManager}, null);
        delegate = sslContext.getSocketFactory();
    }

    /**
     * A factory that trusts the system's certificate authorities.
     */
    public static TlsSocketFactory create(Context context) throws IOException, IllegalAccessException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // A null KeyStore makes TrustManagerFactory fall back to the platform's default trust
        // anchors.
        return new TlsSocketFactory(TrustStore.firstX509((KeyStore) null));
    }

    private Socket restrict(Socket socket) {
        // Only SSL sockets are restricted; any other socket comes back unchanged.
        // setEnabledProtocols throws IllegalArgumentException if the platform lacks one of the
        // listed protocols.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return restrict(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrict(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return restrict(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return restrict(delegate.createSocket(address, port, localAddress, localPort));
    }
}
