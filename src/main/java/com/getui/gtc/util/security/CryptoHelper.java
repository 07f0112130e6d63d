/*
 * Hashing and symmetric crypto helpers built on CryptTools. The encryption key is a digest of the
 * app's package name, so encrypt and decrypt in the same app derive the same key; decrypt hands it
 * to Decryptor. digest returns a hex string and rethrows GeneralSecurityException as
 * IllegalStateException, and decode is plain Base64 with default flags.
 */
package com.getui.gtc.util.security;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.util.crypto.Decryptor;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public final class CryptoHelper {

    public static String digest(String value) {
        try {
            // UTF-8 bytes are hashed, so the result does not depend on the platform charset.
            return CryptTools.digestToHexString(H4c5f673a._se_v1("").intern(), value.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The key depends only on the package name and is recomputed on every call.
     */
    public static byte[] deriveKey(String packageName) throws GeneralSecurityException {
        return CryptTools.digest(H4c5f673a._se_v1("").intern(), packageName.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] key = deriveKey(GtcProvider.context().getPackageName());
        return CryptTools.encrypt(H4c5f673a._se_v1("").intern(),
                CryptTools.wrapperKey(H4c5f673a._se_v1("").intern(), key), null, data);
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return Decryptor.decrypt(data, deriveKey(GtcProvider.context().getPackageName()));
    }

    public static byte[] decode(byte[] data) {
        // Base64.decode throws IllegalArgumentException when the input has incorrect padding.
        return Base64.decode(data, Base64.DEFAULT);
    }
}
