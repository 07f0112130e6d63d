/*
 * Checks that RC4 is symmetric, so crypting twice with one key returns the input, and that an
 * empty key is rejected. It also checks the NativeCryptoUtils and CryptoUtils helpers without a
 * native library.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.igexin.base.util.crypto.Rc4Cipher;
import com.igexin.push.core.PushState;

import org.junit.Test;

public class CryptoTest {

    @Test
    public void rc4RoundTripsAndWrappersAnswer() {
        byte[] key = "secret".getBytes();
        byte[] data = "hello push".getBytes();
        byte[] sealed = Rc4Cipher.crypt(data, key);
        assertFalse(java.util.Arrays.equals(data, sealed));
        assertArrayEquals(data, Rc4Cipher.crypt(sealed, key));
        assertFalse(Rc4Cipher.isValidKey(new byte[0]));

        // A key is placed in PushState before the wrapper round trip.
        PushState.cryptoKey = "k";
        assertArrayEquals(data, NativeCryptoUtils.decryptBytes(NativeCryptoUtils.encryptBytes(data)));
        // Each byte becomes two lowercase hex digits: 0 gives 00, -1 (0xff) gives ff, 16 gives 10.
        assertEquals("00ff10", CryptoUtils.bytesToHex(new byte[]{0, -1, 16}));
        // The digest algorithm is an erased literal; the native library is absent.
        assertNull(NativeCryptoUtils.hashBytes(data));
        assertFalse(NativeCryptoUtils.isReady());
    }
}
