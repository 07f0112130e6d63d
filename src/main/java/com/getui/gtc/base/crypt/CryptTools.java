/*
 * Wraps JCA primitives as static helpers that take algorithm names as strings: message digests,
 * key generation and wrapping, X.509 public-key parsing, and symmetric or public-key Cipher calls.
 * Each method builds a new MessageDigest, KeyGenerator or Cipher on every call, so the methods
 * share no state. An unknown algorithm name surfaces as NoSuchAlgorithmException or another
 * GeneralSecurityException.
 */
package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptTools {

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(algorithm, data)) {
            // Writes two lowercase hex digits per byte, high nibble first. For example, byte 0xA7
            // (-89) gives (b >> 4) & 0xf = 10, which is 'a', and b & 0xf = 7, which is '7'.
            // Masking after the signed shift keeps negative bytes correct.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        return new SecretKeySpec(key, algorithm);
    }

    public static SecretKey generateKey(String algorithm, int size) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // The size is the key length in bits, so 128 gives a 16-byte key.
        generator.init(size);
        return generator.generateKey();
    }

    public static PublicKey parsePublicKey(String algorithm, String base64Key) throws GeneralSecurityException {
        // Expects the Base64 text of DER SubjectPublicKeyInfo bytes. Malformed Base64 throws
        // IllegalArgumentException from Base64.decode rather than a GeneralSecurityException.
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.NO_WRAP)));
    }

    /**
     * The caller supplies the IV; decrypt must receive the same key and IV to reverse the result.
     */
    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
