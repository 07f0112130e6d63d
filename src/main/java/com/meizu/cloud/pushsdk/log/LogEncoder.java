/*
 * Encrypts byte arrays with a key derived from a string and returns the ciphertext as Base64 text
 * without line breaks. The constructor derives the key once through secretKey, and encode creates
 * a fresh Cipher on each call.
 */
package com.meizu.cloud.pushsdk.log;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LogEncoder {
    private final SecretKeySpec keySpec;

    public LogEncoder(String key) {
        keySpec = secretKey(key);
    }

    /**
     * Hashes the UTF-8 bytes of key with the named digest algorithm and uses the whole digest as
     * key material. Any failure returns null instead of throwing.
     */
    public static SecretKeySpec secretKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance(H4c5f673a._se_v1("").intern())
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(digest, H4c5f673a._se_v1("").intern());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null on any failure, including when the key spec is null because secretKey failed.
     */
    public String encode(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(H4c5f673a._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
