/*
 * Certificate helpers. They load a certificate from a key store in the app's assets, parse one
 * from Base64 text or a JSON array, match fields of its subject name, verify a signature with its
 * public key, and check a chain. verifyChain walks the list from a given root, checking each
 * certificate's validity and its signature under the previous key. canSignChain then requires
 * every certificate except the last to be a CA allowed to sign certificates. Expected failures are
 * logged and returned as null, false or an empty list. loadCertificate rethrows any other
 * throwable after closing its stream.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtil {
    // Returns the value that follows the given key in a subject name, or null if the key is absent.
    public static String getNameValue(String name, String key) {
        // Only the name is upper-cased, not the key, so the key must be passed in upper case. The
        // value is cut from the original name, so it keeps its case.
        int start = name.toUpperCase(Locale.getDefault()).indexOf(key + H4c5f673a._se_v1("").intern());
        if (start == -1) {
            return null;
        }
        // The end delimiter is searched from the key's position, so a delimiter before the key
        // cannot cut the value short. With no later delimiter, the value runs to the end.
        int end = name.indexOf(H4c5f673a._se_v1("").intern(), start);
        if (end != -1) {
            return name.substring(key.length() + start + 1, end);
        }
        return name.substring(key.length() + start + 1);
    }

    public static X509Certificate loadCertificate(Context context) {
        // Uses a fixed default alias.
        return loadCertificate(context, H4c5f673a._se_v1("").intern());
    }

    // Loads a still valid X.509 certificate by alias from the key store in the assets.
    public static X509Certificate loadCertificate(Context context, String alias) {
        String tag = H4c5f673a._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            return null;
        }
        // Declared outside the try so that every exit path can close it.
        InputStream inputStream = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(H4c5f673a._se_v1("").intern());
            inputStream = context.getAssets().open(H4c5f673a._se_v1("").intern());
            keyStore.load(inputStream, "".toCharArray());
            // A missing alias gives null, with the alias logged.
            if (!keyStore.containsAlias(alias)) {
                HMSLog.e(tag, H4c5f673a._se_v1("").intern() + alias);
                IOUtils.closeQuietly(inputStream);
                return null;
            }
            Certificate entry = keyStore.getCertificate(alias);
            if (!(entry instanceof X509Certificate)) {
                IOUtils.closeQuietly(inputStream);
                return null;
            }
            X509Certificate x509Certificate = (X509Certificate) entry;
            // Throws CertificateExpiredException or CertificateNotYetValidException outside the
            // validity window. Both are CertificateExceptions, so an out-of-date certificate gives
            // null.
            x509Certificate.checkValidity();
            IOUtils.closeQuietly(inputStream);
            return x509Certificate;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage());
            IOUtils.closeQuietly(inputStream);
            return null;
        } catch (Throwable throwable) {
            IOUtils.closeQuietly(inputStream);
            throw throwable;
        }
    }

    public static X509Certificate parseCertificate(String encoded) {
        String tag = H4c5f673a._se_v1("").intern();
        // Null or empty text gives null without a log line.
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            // An IllegalArgumentException from decoding is logged and gives null.
            return parseCertificate(Base64.decode(encoded));
        } catch (IllegalArgumentException e) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    public static X509Certificate parseCertificate(byte[] bytes) {
        try {
            // Malformed bytes raise CertificateException, which is logged and turned into null.
            return (X509Certificate) CertificateFactory.getInstance(H4c5f673a._se_v1("").intern()).generateCertificate(new ByteArrayInputStream(bytes));
        } catch (CertificateException e) {
            HMSLog.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    // True for a CA certificate whose key usage allows signing certificates.
    public static boolean isCaCertificate(X509Certificate x509Certificate) {
        if (x509Certificate == null) {
            return false;
        }
        // getBasicConstraints returns -1 for a certificate that is not a CA, and otherwise its
        // path length limit.
        if (x509Certificate.getBasicConstraints() == -1) {
            return false;
        }
        boolean[] keyUsage = x509Certificate.getKeyUsage();
        // Index 5 of the key usage array is keyCertSign. A missing extension or a shorter array
        // means false.
        if (keyUsage != null && 5 < keyUsage.length) {
            return keyUsage[5];
        }
        return false;
    }

    public static boolean a(X509Certificate x509Certificate, String value) {
        // Compares the subject field under one fixed key with value.
        return checkSubjectValue(x509Certificate, H4c5f673a._se_v1("").intern(), value);
    }

    public static boolean b(X509Certificate x509Certificate, String value) {
        // Compares the subject field under another fixed key with value.
        return checkSubjectValue(x509Certificate, H4c5f673a._se_v1("").intern(), value);
    }

    public static boolean checkSubjectValue(X509Certificate x509Certificate, String key, String value) {
        if (x509Certificate == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        // The comparison is exact and case-sensitive. A subject without the key yields null and
        // therefore false.
        return value.equals(getNameValue(x509Certificate.getSubjectDN().getName(), key));
    }

    public static boolean verifySignature(X509Certificate x509Certificate, String data, String signature) {
        try {
            // The text is encoded with a fixed charset and the signature decoded from Base64
            // before the byte-level check. An unsupported charset or bad Base64 gives false.
            return verifySignature(x509Certificate, data.getBytes(H4c5f673a._se_v1("").intern()), Base64.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            HMSLog.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    public static boolean verifySignature(X509Certificate x509Certificate, byte[] data, byte[] signature) {
        try {
            // The algorithm is the certificate's own signature algorithm name, so the data must
            // have been signed with that same algorithm.
            Signature verifier = Signature.getInstance(x509Certificate.getSigAlgName());
            verifier.initVerify(x509Certificate.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            HMSLog.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    public static List<X509Certificate> parseCertificates(String json) {
        return parseCertificates(getStringList(json));
    }

    // Returns the strings of a JSON array, or an empty list if it holds fewer than two.
    public static List<String> getStringList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            // Zero or one element yields an empty list. For example, ["x"] gives [] while
            // ["x","y"] gives both strings. Text that is not a JSON array is logged and also gives
            // an empty list.
            if (array.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            HMSLog.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
            return Collections.emptyList();
        }
    }

    public static List<X509Certificate> parseCertificates(List<String> list) {
        List<X509Certificate> certificates = new ArrayList<>(list.size());
        for (String encoded : list) {
            // An entry that fails to parse adds null, so the result keeps the input's size and
            // positions. verifyChain later rejects the null.
            certificates.add(parseCertificate(encoded));
        }
        return certificates;
    }

    // Each certificate in the list must be valid and signed by the one before it, the first by the root.
    public static boolean verifyChain(X509Certificate x509Certificate, List<X509Certificate> list) {
        // An empty or null list fails before the root is looked at.
        if (list == null || list.size() == 0) {
            return false;
        }
        String tag = H4c5f673a._se_v1("").intern();
        if (x509Certificate == null) {
            HMSLog.e(tag, H4c5f673a._se_v1("").intern());
            return false;
        }
        // Only the root's public key is used. The loop then carries each verified certificate's
        // key forward to check the next one.
        PublicKey publicKey = x509Certificate.getPublicKey();
        for (X509Certificate next : list) {
            if (next == null) {
                return false;
            }
            try {
                next.checkValidity();
                next.verify(publicKey);
                // The key advances only after both checks pass, so each certificate is checked
                // against the one just verified.
                publicKey = next.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage());
                return false;
            }
        }
        // Reached only after every validity and signature check has passed.
        return canSignChain(list);
    }

    // Every certificate but the last must be allowed to sign certificates.
    public static boolean canSignChain(List<X509Certificate> list) {
        // The last certificate is exempt. For example, a list of three needs the first two to be
        // CA certificates, and a list of one passes with no check.
        for (int i = 0; i < list.size() - 1; i++) {
            if (!isCaCertificate(list.get(i))) {
                return false;
            }
        }
        return true;
    }
}
