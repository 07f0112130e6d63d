/*
 * Signs text with a private key kept in a key store and verifies signatures against a public key
 * it is given. The key store, the certificate subject and both keys live in static fields shared
 * by every instance, while each instance keeps its own Context. The constructor opens the store
 * and creates the key pair if its alias is missing; getPrivateKey and getPublicKey later read the
 * pair back from the store once and cache it. Failures are caught, logged and turned into null or
 * false.
 */
package com.vivo.push.security;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.util.Logger;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSigner implements Signer {
    /**
     * Opened by initKeyStore; hasAlias reopens it whenever it is null.
     */
    private static KeyStore keyStore;
    /**
     * Filled by getPrivateKey on its first success and then returned to every instance, whatever
     * Context that instance holds.
     */
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    /**
     * Certificate subject read by createKeyPair; it is set only by initKeyStore, so that method
     * has to run first.
     */
    private static X500Principal subject;
    private Context context;

    public RsaSigner(Context context) {
        this.context = context;
        try {
            // The store and the subject must be ready before createKeyPair, which reads both.
            initKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
        }
    }

    /**
     * Generates a key pair only when the alias is absent, so repeated construction keeps the
     * existing pair; a null Context only logs, because the spec builder needs the application
     * context.
     */
    private static void createKeyPair(Context context) {
        String alias = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        try {
            if (context == null) {
                Logger.debug(tag, "");
            } else if (!hasAlias(alias)) {
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // Certificate stays valid for 999 years
                endDate.add(1, 999);
                KeyPairGenerator generator = KeyPairGenerator.getInstance(
                        H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(
                        context.getApplicationContext()).setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(startDate.getTime()).setEndDate(endDate.getTime()).build();
                generator.initialize(spec);
                // The returned pair is not kept; getPrivateKey and getPublicKey read it back from
                // the key store under the alias.
                generator.generateKeyPair();
            } else {
                Logger.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(tag, sb.toString());
        }
    }

    /**
     * Returns the cached key first; otherwise creates the pair if needed and reads the entry,
     * caching the private key only when the entry is a PrivateKeyEntry. A null Context, an entry
     * of another type or any exception gives null, and the cache stays empty, so the next call
     * tries again.
     */
    private static PrivateKey getPrivateKey(Context context) {
        String alias = H4c5f673a._se_v1("").intern();
        String tag = H4c5f673a._se_v1("").intern();
        try {
            PrivateKey cachedKey = privateKey;
            if (cachedKey != null) {
                return cachedKey;
            }
            if (context == null) {
                Logger.debug(tag, H4c5f673a._se_v1("").intern());
            } else {
                if (!hasAlias(alias)) {
                    createKeyPair(context);
                }
                KeyStore.Entry entry = keyStore.getEntry(alias, null);
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                    return privateKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(tag, sb.toString());
        }
        return null;
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(H4c5f673a._se_v1("").intern());
            keyStore.load(null);
            // If getInstance or load throws, this line is skipped and subject keeps its earlier
            // value.
            subject = new X500Principal(H4c5f673a._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
        }
    }

    private static boolean hasAlias(String alias) {
        // A null or empty alias is answered false without touching the store.
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            // Opens the store lazily; if that fails, containsAlias throws on the null store and
            // false is returned.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
            return false;
        }
    }

    @Override
    public final String sign(String text) {
        String tag = H4c5f673a._se_v1("").intern();
        try {
            // Null or empty text, or no private key, falls through to return null. The first
            // getPrivateKey call fills the static cache, so the second call below returns the same
            // key without another store lookup.
            if (!TextUtils.isEmpty(text) && getPrivateKey(this.context) != null) {
                // The text is encoded with the named charset before signing, and a verifier has to
                // encode it the same way to match.
                byte[] bytes = text.getBytes(H4c5f673a._se_v1("").intern());
                PrivateKey key = getPrivateKey(this.context);
                Signature instance = Signature.getInstance(
                        H4c5f673a._se_v1("").intern());
                instance.initSign(key);
                instance.update(bytes);
                // NO_WRAP keeps the Base64 output on one line with no trailing newline.
                String signature = Base64.encodeToString(instance.sign(), Base64.NO_WRAP);
                // The log records only the text's hash code, not the text, next to the signature.
                Logger.debug(tag, String.valueOf(text.hashCode()) + H4c5f673a._se_v1("").intern() + signature);
                return signature;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(tag, sb.toString());
        }
        return null;
    }

    @Override
    public final PublicKey getPublicKey() {
        String alias = H4c5f673a._se_v1("").intern();
        try {
            PublicKey cachedKey = publicKey;
            if (cachedKey != null) {
                return cachedKey;
            }
            // Uses this instance's Context to create the pair; with a null Context nothing is
            // created, the entry check fails and null is returned.
            if (!hasAlias(alias)) {
                createKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                // The public key is taken from the certificate stored with the private key entry
                // and cached statically for all instances.
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
        }
        return null;
    }

    @Override
    public final boolean verify(byte[] data, PublicKey key, byte[] signature) {
        try {
            Signature instance = Signature.getInstance(
                    H4c5f673a._se_v1("").intern());
            instance.initVerify(key);
            instance.update(data);
            return instance.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
            return false;
        }
    }
}
