/*
 * Encrypts and decrypts byte arrays with a symmetric cipher whose transformation and key algorithm
 * are decoded constants. Both public methods go through run, which creates a fresh Cipher on each
 * call, so no cipher state is shared between calls or threads.
 */
package com.xiaomi.push;

import apkmanager.stringen.v1.H4c5f673a;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    public static byte[] decrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(H4c5f673a._se_v1("").intern());
        // Both directions use the same sixteen-byte zero IV, so decrypt undoes encrypt only when
        // it is given the same key. A key whose length does not suit the decoded algorithm makes
        // init throw InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key, H4c5f673a._se_v1("").intern()), new IvParameterSpec(new byte[16]));
        // doFinal processes the whole array in one call; any exception goes to the caller, and
        // EventFileCache logs it and treats the record as unusable.
        return cipher.doFinal(data);
    }
}
