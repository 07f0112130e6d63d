/*
 * Encrypts and decrypts through the same Rc4Cipher.crypt call, keyed by the key string's bytes in
 * the platform default charset; a null key throws.
 */
package com.igexin.base.core.crypto;

import com.igexin.base.util.crypto.Rc4Cipher;

public final class ByteCipher {

    private ByteCipher() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4Cipher.crypt(data, key.getBytes());
    }
}
