/*
 * Parses and checks X.509 certificates. It loads one from the app assets, decodes hex strings or a
 * JSON array of hex strings into certificates, and compares subject fields, issuer name and digest
 * against expected values. verifyChain takes a parent CA and a list whose last element is signed
 * by that CA. It walks the list back to index 0, checking each signature and validity period, then
 * requires every element after the first to be a CA. Handled failures are logged through
 * VerifyLogger and reported as null, an empty list or false.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {

    // Returns the value of the given field in a distinguished name, or null if absent.
    public static String extractSubjectValue(String str, String fieldName) {
        // Only the searched string is upper-cased, so the field name must already be upper case to
        // match. The value is cut from the original string, so its case is kept.
        int startIdx = str.toUpperCase(Locale.getDefault()).indexOf(fieldName + H4c5f673a._se_v1("").intern());
        if (startIdx == -1) {
            return null;
        }
        // The end marker is searched from the field's start; if it is missing, the value runs to
        // the end of the string.
        int endIdx = str.indexOf(H4c5f673a._se_v1("").intern(), startIdx);
        // Skips the field name plus one character, which assumes the marker appended in the search
        // above is one character long.
        startIdx += fieldName.length() + 1;
        return endIdx != -1 ? str.substring(startIdx, endIdx) : str.substring(startIdx);
    }

    /**
     * Reads a certificate from a fixed asset file. Returns null if the asset is missing or
     * unreadable, or if it cannot be parsed as a certificate.
     */
    public static X509Certificate loadAssetCertificate(Context context) {

        X509Certificate x509Certificate = null;
        final String closeErrorMsg = H4c5f673a._se_v1("").intern();
        final String logTag = H4c5f673a._se_v1("").intern();

        InputStream certInputStream = null;
        try {
            certInputStream = context.getResources().getAssets().open(H4c5f673a._se_v1("").intern());
            x509Certificate =
                    (X509Certificate) CertificateFactory.getInstance(H4c5f673a._se_v1("").intern()).generateCertificate(certInputStream);
        } catch (Resources.NotFoundException notfound) {
            VerifyLogger.logger.warn(logTag, H4c5f673a._se_v1("").intern());
        } catch (IOException e) {
            VerifyLogger.logger.warn(logTag, H4c5f673a._se_v1("").intern());
        } catch (CertificateException e) {
            VerifyLogger.logger.warn(logTag, H4c5f673a._se_v1("").intern());
        } finally {
            // The stream is null when opening the asset failed, so there is nothing to close then.
            if (certInputStream != null) {
                try {
                    certInputStream.close();
                } catch (IOException e) {
                    VerifyLogger.logger.warn(logTag, closeErrorMsg);
                }
            }
        }
        return x509Certificate;
    }

    /**
     * Uses the bundled asset certificate as the trust anchor; each call reads and parses the asset
     * again.
     */
    public static X509Certificate loadTrustAnchor(Context context) {
        return loadAssetCertificate(context);
    }

    /**
     * Treats the string as hex-encoded certificate bytes; null or empty input gives null without
     * decoding.
     */
    public static X509Certificate parseCertificate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return decodeCertificate(HexCodec.decode(str));
    }

    public static X509Certificate decodeCertificate(byte[] bArr) {
        if (bArr == null || bArr.length == 0) {
            return null;
        }
        try {
            Certificate cf = CertificateFactory.getInstance(H4c5f673a._se_v1("").intern()).generateCertificate(new ByteArrayInputStream(bArr));
            // A factory can return a Certificate that is not X.509; that case is reported as null.
            return (cf instanceof X509Certificate) ? (X509Certificate) cf : null;
        } catch (CertificateException ce) {
            VerifyLogger.logger.warn(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + ce.getMessage());
            return null;
        }
    }

    // A CA certificate must carry basic constraints and the keyCertSign key usage bit.
    public static boolean isCaCertificate(X509Certificate cert) {
        // getBasicConstraints returns -1 for a certificate that is not a CA.
        if (cert == null || cert.getBasicConstraints() == -1) return false;
        boolean[] keyUsage = cert.getKeyUsage();
        // A certificate without a key usage extension counts as not a CA.
        if (keyUsage == null || !keyUsage[5]) return false;
        return true;
    }

    public static boolean matchesSubject(X509Certificate x509Certificate, String subjectName) {

        // Compares one fixed subject field; checkSubjectField holds the matching rules.
        return checkSubjectField(x509Certificate, H4c5f673a._se_v1("").intern(), subjectName);
    }

    public static boolean checkIssuer(X509Certificate x509Certificate, String issuer) {
        // Exact, case-sensitive match against the whole issuer name string, not a single field of
        // it.
        return x509Certificate != null && !TextUtils.isEmpty(issuer) && issuer.equals(x509Certificate.getIssuerDN().getName());
    }

    // The certificate's digest, as hex, must be the given one.
    public static boolean checkCertHash(X509Certificate x509Certificate, String certHash) {
        if (x509Certificate == null || TextUtils.isEmpty(certHash)) {
            return false;
        }
        try {
            // Hashes the DER encoding of the whole certificate.
            byte[] digest = MessageDigest.getInstance(H4c5f673a._se_v1("").intern()).digest(x509Certificate.getEncoded());
            // The comparison ignores case, so both upper and lower case hex match.
            return certHash.equalsIgnoreCase(DigestUtils.toHexString(digest, true));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            VerifyLogger.logger.warn(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    public static boolean checkSubjectField(X509Certificate x509Certificate, String field, String value) {
        if (x509Certificate == null || TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
            return false;
        }
        // A missing field makes extractSubjectValue return null, which never equals the non-empty
        // value, so the check fails. A present field must match exactly, including case.
        if (!value.equals(extractSubjectValue(x509Certificate.getSubjectDN().getName(), field))) {
            return false;
        }
        return true;
    }

    public static boolean verifyChain(X509Certificate parentCa, List<X509Certificate> chain) {
        if (chain == null || chain.size() == 0) return false;
        String str = H4c5f673a._se_v1("").intern();
        if (parentCa == null) {
            VerifyLogger.logger.warn(str, H4c5f673a._se_v1("").intern());
            return false;
        }
        try {
            // The anchor's own validity period is checked against the current time before any
            // chain certificate is looked at.
            parentCa.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException ve) {
            VerifyLogger.logger.warn(str, H4c5f673a._se_v1("").intern() + ve.getMessage());
            return false;
        }
        // Starts at the last element, which must be signed by the parent CA; each verified
        // certificate's key then checks the one before it. For [leaf, intermediate], the
        // intermediate is checked with the parent key, then the leaf with the intermediate key.
        int i = chain.size() - 1;
        PublicKey publicKey = parentCa.getPublicKey();
        // Walk the chain from the end, each certificate signed by the previous key.
        for (; i >= 0; i--) {
            X509Certificate chainCert = chain.get(i);
            // A null entry ends verification as a failure.
            if (chainCert == null) {
                return false;
            }
            try {
                chainCert.verify(publicKey);
                chainCert.checkValidity();
                publicKey = chainCert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                VerifyLogger.logger.warn(str, H4c5f673a._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
        // Signatures alone do not prove the right to issue certificates, so every element except
        // index 0 must also be a CA; a one-element chain passes this step.
        return areIntermediatesCa(chain);
    }

    public static boolean verifySignature(X509Certificate x509Certificate, byte[] originData, byte[] signature) {

        String logTag = H4c5f673a._se_v1("").intern();
        // Empty originData is accepted, but an empty signature is rejected.
        if (x509Certificate == null || originData == null || signature == null || signature.length == 0) {
            VerifyLogger.logger.debug(logTag, H4c5f673a._se_v1("").intern());
            return false;
        }
        try {
            // Uses the certificate's own signature algorithm name, so the data must have been
            // signed with that algorithm and the matching private key.
            Signature mSignature = Signature.getInstance(x509Certificate.getSigAlgName());
            mSignature.initVerify(x509Certificate.getPublicKey());
            mSignature.update(originData);
            return mSignature.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            VerifyLogger.logger.error(logTag, H4c5f673a._se_v1("").intern(), e);
            return false;
        }
    }

    /**
     * Index 0 is the leaf and is skipped, so an empty or one-element list gives true.
     */
    public static boolean areIntermediatesCa(List<X509Certificate> list) {
        for (int i = 1; i < list.size(); i++) {
            if (!isCaCertificate(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same result as parseCertificateChain.
     */
    public static List<X509Certificate> parseCertificates(String jsonStr) {
        return parseCertificateChain(jsonStr);
    }

    public static List<X509Certificate> parseCertificateChain(String jsonStr) {
        // Turns a JSON array of hex strings into certificates; malformed JSON ends up as an empty
        // list.
        return toCertificates(parseCertificateStrings(jsonStr));
    }

    public static List<X509Certificate> toCertificates(List<String> list) {
        String str = H4c5f673a._se_v1("").intern();
        if (list == null) {
            VerifyLogger.logger.debug(str, H4c5f673a._se_v1("").intern());
            // Null input gives a new, mutable, empty list.
            return new ArrayList();
        }
        List<X509Certificate> list2 = new ArrayList(list.size());
        for (String str2 : list) {
            X509Certificate certificate = parseCertificate(str2);
            // Entries that fail to parse are dropped with a warning, so the result can be shorter
            // than the input while the rest keep their order.
            if (certificate == null) {
                VerifyLogger.logger.warn(str, H4c5f673a._se_v1("").intern());
            } else {
                list2.add(certificate);
            }
        }
        return list2;
    }

    public static boolean matchesSubjectName(X509Certificate x509Certificate, String subjectName) {
        // Same pattern as matchesSubject, with its own fixed field name.
        return checkSubjectField(x509Certificate,H4c5f673a._se_v1("").intern(),subjectName);
    }

    public static List<String> parseCertificateStrings(String jsonStr) {
        try {
            final JSONArray jsonArray = new JSONArray(jsonStr);
            // An array with zero or one entry gives an empty list, so a single certificate never
            // comes back from here.
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }
            final List<String> list = new ArrayList(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is taken as a string; toCertificates turns the strings into
                // certificates later.
                list.add(jsonArray.getString(i));
            }
            return list;
        } catch (JSONException je) {
            VerifyLogger.logger.warn(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + je.getMessage());
            // Malformed JSON is logged and gives an empty list, the same result as a too-short
            // array.
            return Collections.emptyList();
        }
    }
}
