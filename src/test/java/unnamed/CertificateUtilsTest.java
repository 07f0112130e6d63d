/*
 * Tests CertificateUtils against a three-level chain read from a resource file holding hex DER for
 * a root CA, an intermediate CA and a leaf, followed by the leaf's PKCS#8 private key. The
 * certificates are parsed here with the platform X.509 factory, because CertificateUtils's own
 * parsing returns nothing for them. That lets the test exercise chain order, CA flags, subject and
 * issuer names, digest matching and signature checks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {

    // Root CA, intermediate CA and leaf certificates as hex DER, then the leaf's PKCS#8 key.
    private static List<String> lines() throws Exception {
        // Reads the resource next to this class; each line is one hex string, in the order root,
        // intermediate, leaf, key.
        return Files.readAllLines(Paths.get(CertificateUtilsTest.class.getResource("certificate-chain.txt").toURI()));
    }

    /**
     * Decodes the hex to DER bytes and parses them with the platform's X.509 factory.
     */
    private static X509Certificate certificate(String hex) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(HexCodec.decode(hex)));
    }

    @Test
    public void certificateChecks() throws Exception {
        List<String> hex = lines();
        // Parsing stops at the erased certificate type name.
        assertNull(CertificateUtils.parseCertificate(hex.get(2)));
        // The intermediate and the leaf given as a JSON array also yield an empty chain.
        assertTrue(CertificateUtils.parseCertificateChain(new JSONArray(hex.subList(1, 3)).toString()).isEmpty());
        // Text that is not hex of whole bytes is skipped like a bad certificate.
        assertTrue(CertificateUtils.parseCertificates("[\"0g\", \"abc\"]").isEmpty());

        X509Certificate root = certificate(hex.get(0));
        X509Certificate intermediate = certificate(hex.get(1));
        X509Certificate leaf = certificate(hex.get(2));
        // The chain must be given leaf first and end at a certificate the root signed; the reverse
        // order, a null root, or the leaf used as root all fail.
        assertTrue(CertificateUtils.verifyChain(root, Arrays.asList(leaf, intermediate)));
        assertFalse(CertificateUtils.verifyChain(root, Arrays.asList(intermediate, leaf)));
        assertFalse(CertificateUtils.verifyChain(null, Arrays.asList(leaf, intermediate)));
        assertFalse(CertificateUtils.verifyChain(leaf, Arrays.asList(leaf, intermediate)));
        // Only the intermediate is reported as a CA.
        assertTrue(CertificateUtils.isCaCertificate(intermediate));
        assertFalse(CertificateUtils.isCaCertificate(leaf));
        // The leaf's subject does not match Leaf; the issuer check passes for the intermediate's
        // subject name and fails for the root's.
        assertFalse(CertificateUtils.matchesSubject(leaf, "Leaf"));
        assertTrue(CertificateUtils.checkIssuer(leaf, intermediate.getSubjectDN().getName()));
        assertFalse(CertificateUtils.checkIssuer(leaf, root.getSubjectDN().getName()));
        // The digest's algorithm name is erased: the leaf's own digest is not matched, and the failure is logged.
        ShadowLog.clear();
        assertFalse(CertificateUtils.checkCertHash(leaf,
                DigestUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(leaf.getEncoded()), true)));
        assertEquals(assertThrows(NoSuchAlgorithmException.class, () -> MessageDigest.getInstance("")).getMessage(),
                ShadowLog.getLogs().get(0).msg);

        // Signs the bytes with the leaf's EC private key under the leaf certificate's own
        // signature algorithm, so verifySignature can check them against the leaf's public key;
        // flipping the signature's last bit must make the check fail.
        byte[] data = "app.store.one".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(HexCodec.decode(hex.get(3)))));
        signer.update(data);
        byte[] signature = signer.sign();
        assertTrue(CertificateUtils.verifySignature(leaf, data, signature));
        signature[signature.length - 1] ^= 1;
        assertFalse(CertificateUtils.verifySignature(leaf, data, signature));
    }
}
