/*
 * Accepts a peer only when the lower-cased host matches a subject alternative name of the first
 * certificate in the peer chain. An unverified peer or an unparsable name extension gives false
 * rather than an exception.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Strict host name check against the subject alternative names of the server's certificate.
 */
public class HostnameVerifierImpl implements HostnameVerifier {

    /**
     * General-name type tags, as reported by X509Certificate.getSubjectAlternativeNames, for DNS
     * names and IP addresses.
     */
    private static final int DNS_NAME = 2;

    private static final int IP_ADDRESS = 7;

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] chain = session.getPeerCertificates();
            return chain.length > 0 && chain[0] instanceof X509Certificate
                    && matches(host.toLowerCase(Locale.ROOT), ((X509Certificate) chain[0]).getSubjectAlternativeNames());
        } catch (SSLPeerUnverifiedException | CertificateParsingException e) {
            return false;
        }
    }

    private static boolean matches(String host, Collection<List<?>> names) {
        // A certificate without the extension matches nothing.
        if (names == null) {
            return false;
        }
        for (List<?> name : names) {
            int type = (Integer) name.get(0);
            String value = String.valueOf(name.get(1)).toLowerCase(Locale.ROOT);
            if (type == IP_ADDRESS && value.equals(host)) {
                return true;
            }
            // A wildcard must open with "*." and cover exactly one host label. For "*.example.com"
            // (13 chars) and "a.example.com", the host's first dot must sit at 13 - 13 + 1 = 1, so
            // "a.b.example.com" fails.
            if (type == DNS_NAME && (value.equals(host) || value.indexOf('*') == 0 && value.indexOf('.') == 1
                    && host.endsWith(value.substring(1)) && host.indexOf('.') == host.length() - value.length() + 1)) {
                return true;
            }
        }
        return false;
    }
}
