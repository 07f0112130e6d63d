package com.meizu.cloud.pushsdk.log;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LogEncoder {
    private final SecretKeySpec keySpec;

    public LogEncoder(String key) {
        keySpec = secretKey(key);
    }

    public static SecretKeySpec secretKey(String key) {
        try {
            return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encode(byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
