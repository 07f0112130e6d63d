/*
 * Builds a three-level RSA certificate chain with Bouncy Castle's X509V3CertificateGenerator and
 * checks CertificateUtil's chain verification, its CA test and two parsing helpers against it. The
 * cert helper signs each certificate with the issuer's private key and can add critical
 * BasicConstraints and KeyUsage extensions. That lets the test build chains that break at a chosen
 * point: a leaf signed by the wrong key, or a signer that is a CA but lacks key usage.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateChecksTest {

    /**
     * ca adds a critical BasicConstraints marking a CA with path length 0, and keyUsage adds a
     * critical KeyUsage that allows only certificate signing. The issuer name is written as given
     * and is not matched against the signer's key here.
     */
    private static X509Certificate cert(String subject, PublicKey key, String issuer, PrivateKey signer,
            boolean ca, boolean keyUsage) throws Exception {
        X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setSubjectDN(new X500Principal(subject));
        generator.setIssuerDN(new X500Principal(issuer));
        // Validity runs from one minute before creation to one hour after, so the certificates are
        // current while the test runs.
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000));
        generator.setPublicKey(key);
        generator.setSignatureAlgorithm("SHA256withRSA");
        if (ca) {
            generator.addExtension(X509Extensions.BasicConstraints, true, new BasicConstraints(0));
        }
        if (keyUsage) {
            generator.addExtension(X509Extensions.KeyUsage, true, new KeyUsage(KeyUsage.keyCertSign));
        }
        return generator.generate(signer);
    }

    @Test
    public void checksCertificatesAndChains() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        // 1024-bit keys keep the generation of three key pairs quick.
        kpg.initialize(1024);
        KeyPair root = kpg.generateKeyPair();
        KeyPair middle = kpg.generateKeyPair();
        KeyPair leaf = kpg.generateKeyPair();
        // root is self-signed; middle is signed with root's key under issuer CN=root; leaf is
        // signed with middle's key under issuer "CN=mid,O=org", which matches middle's subject.
        X509Certificate rootCert = cert("CN=root", root.getPublic(), "CN=root", root.getPrivate(), true, true);
        X509Certificate middleCert = cert("CN=mid,O=org", middle.getPublic(), "CN=root", root.getPrivate(), true, true);
        X509Certificate leafCert = cert("CN=leaf", leaf.getPublic(), "CN=mid,O=org", middle.getPrivate(), false, false);

        // The list given with the root runs from the root's child down to the leaf.
        assertTrue(CertificateUtil.verifyChain(rootCert, Arrays.asList(middleCert, leafCert)));
        // The leaf is not signed by the root.
        assertFalse(CertificateUtil.verifyChain(rootCert, Arrays.asList(leafCert)));
        // A certificate that is no CA may not sign the next one.
        assertFalse(CertificateUtil.isCaCertificate(leafCert));
        // A CA certificate without the key usage extension may not sign either.
        X509Certificate noUsageCert = cert("CN=mid", middle.getPublic(), "CN=root", root.getPrivate(), true, false);
        // noUsageCert carries middle's public key, so the leaf's signature still checks against
        // it; it is marked as a CA but has no KeyUsage extension.
        assertFalse(CertificateUtil.verifyChain(rootCert, Arrays.asList(noUsageCert, leafCert)));
        // Subject checks: the field keys are erased.
        assertFalse(CertificateUtil.a(middleCert, "org"));
        // Fewer than two entries give no list; the certificate factory's type name is erased.
        assertTrue(CertificateUtil.getStringList("[\"x\"]").isEmpty());
        // The root is DER-encoded and Base64-encoded without line breaks before parsing, and null
        // is expected back.
        assertNull(CertificateUtil.parseCertificate(Base64.encodeToString(rootCert.getEncoded(), Base64.NO_WRAP)));
    }
}
