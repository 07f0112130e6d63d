/*
 * Decrypts Base64 text with a cipher built from a key by LogEncoder.secretKey, and returns the
 * UTF-8 plaintext.
 */
package com.meizu.cloud.pushsdk.util;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.log.LogEncoder;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public class CryptoUtils {

    public static String sign(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(H4c5f673a._se_v1("").intern());
            cipher.init(Cipher.DECRYPT_MODE, LogEncoder.secretKey(key));
            // The input must be Base64 with no line wrapping. Bad Base64, a wrong key or a padding
            // failure all fall through to the empty-string result.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
