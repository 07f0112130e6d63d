/*
 * RC4 stream cipher: key scheduling permutes a 256-entry state by the key, then each data byte is
 * XORed with the next keystream byte. The same call both encrypts and decrypts, because applying
 * the same keystream twice restores the input.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {

    private static void swap(int[] state, int i, int j) {
        int tmp = state[i];
        state[i] = state[j];
        state[j] = tmp;
    }

    /**
     * Accepts keys of 1 to 256 bytes holding at most three bytes equal to 0x0e; a key with a
     * fourth 0x0e byte returns false.
     */
    public static boolean isValidKey(byte[] key) {
        int n = key.length;
        if (n <= 0 || n > 256) {
            return false;
        }
        int count = 0;
        for (byte b : key) {
            if ((b & 0xff) == 0x0e) {
                count++;
                if (count > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    public static byte[] crypt(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        // Empty data is rejected with an exception rather than returning an empty array.
        if (data.length <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Key bytes are masked to 0..255 and reused cyclically; with a 5-byte key, step 7 uses
            // key[2].
            j = (j + state[i] + (key[i % key.length] & 0xff)) % 256;
            swap(state, i, j);
        }

        int len = data.length;
        byte[] result = new byte[len];
        int i = 0;
        j = 0;
        for (int k = 0; k < len; k++) {
            // i and j are reset so generation starts from the scheduled permutation; every swap
            // also changes the state used for later bytes.
            i = (i + 1) % 256;
            j = (j + state[i]) % 256;
            swap(state, i, j);
            int idx = (state[i] + state[j]) % 256;
            result[k] = (byte) (state[idx] ^ data[k]);
        }
        return result;
    }
}
