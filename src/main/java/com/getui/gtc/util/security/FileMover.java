package com.getui.gtc.util.security;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class FileMover {

    public static String digest(String value) {
        try {
            return CryptTools.digestToHexString("MD5", value.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] deriveKey(String packageName) throws GeneralSecurityException {
        return CryptTools.digest("MD5", packageName.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return crypt(Cipher.ENCRYPT_MODE, data, deriveKey(GtcProvider.context().getPackageName()));
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return decrypt(data, deriveKey(GtcProvider.context().getPackageName()));
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
