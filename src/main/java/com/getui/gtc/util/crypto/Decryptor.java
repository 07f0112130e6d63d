/*
 * Decrypts data with a caller-supplied raw key through CryptTools, wrapping the key first;
 * CryptoHelper.decrypt calls it with a key derived from the package name.
 */
package com.getui.gtc.util.crypto;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.crypt.CryptTools;

import java.security.GeneralSecurityException;

public final class Decryptor {

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return CryptTools.decrypt(H4c5f673a._se_v1("").intern(),
                CryptTools.wrapperKey(H4c5f673a._se_v1("").intern(), key), null, data);
    }
}
