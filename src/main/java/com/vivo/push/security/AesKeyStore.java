/*
 * Keeps one symmetric secret key in a key store. The constructor opens the store, then reads the
 * key under its alias or generates a new 256-bit one, and caches it in a field so later calls skip
 * the store. Each step catches its own exceptions, logs them and leaves null or false behind, so
 * construction never throws.
 */
package com.vivo.push.security;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.util.Logger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyStore implements CryptoKeyStore {
    /**
     * Set by loadKeyStore; stays null if opening failed, and hasKey retries the opening in that
     * case.
     */
    private KeyStore keyStore;
    private SecretKey secretKey;

    public AesKeyStore() {
        loadKeyStore();
        getOrCreateSecretKey();
    }

    private void loadKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(H4c5f673a._se_v1("").intern());
            // load(null) initialises the store without an input stream or password; it must run
            // before containsAlias or getEntry can be used.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
        }
    }

    /** Returns the cached key, loading it from the key store or generating it on first use. */
    private SecretKey getOrCreateSecretKey() {
        try {
            SecretKey cachedKey = this.secretKey;
            if (cachedKey != null) {
                return cachedKey;
            }
            // An existing key is reused so that data encrypted with it earlier stays readable; a
            // new key is generated only when the alias is absent.
            if (hasKey()) {
                this.secretKey = loadSecretKey();
            } else {
                KeyGenerator instance = KeyGenerator.getInstance(
                        H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                // Purpose 3 combines KeyProperties PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2);
                // the key size is 256 bits, with the block mode and padding given here.
                instance.init(new KeyGenParameterSpec.Builder(
                        H4c5f673a._se_v1("").intern(), 3).setBlockModes(
                        H4c5f673a._se_v1("").intern()).setEncryptionPaddings(
                        H4c5f673a._se_v1("").intern()).setKeySize(256).build());
                // The generated key is cached in the field so that later calls return it without
                // another store lookup.
                this.secretKey = instance.generateKey();
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
            // Null signals failure; the field is left unset, so a later call tries again.
            return null;
        }
    }

    private boolean hasKey() {
        boolean found = false;
        try {
            // Reopens the store if the constructor's attempt failed; if it fails again, the call
            // on the null store throws and the catch returns false.
            if (this.keyStore == null) {
                loadKeyStore();
            }
            if (this.keyStore.containsAlias(H4c5f673a._se_v1("").intern())) {
                found = true;
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
            return false;
        }
    }

    private SecretKey loadSecretKey() {
        try {
            // Null protection parameters read the entry without a password; a missing entry, or
            // one that is not a SecretKeyEntry, throws and yields null.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(H4c5f673a._se_v1("").intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder(H4c5f673a._se_v1("").intern());
            sb.append(e.getMessage());
            Logger.error(H4c5f673a._se_v1("").intern(), sb.toString());
            return null;
        }
    }
}
