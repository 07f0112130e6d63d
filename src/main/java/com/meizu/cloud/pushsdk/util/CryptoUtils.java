package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import com.meizu.cloud.pushsdk.log.LogEncoder;

import javax.crypto.Cipher;

public class CryptoUtils {

    public static String sign(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, LogEncoder.secretKey(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
