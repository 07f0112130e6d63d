/*
 * Signs a string map with a digest. All key=value pairs are joined in the map's iteration order,
 * the key is appended, the result is hashed, and the digest is returned as lowercase hex.
 */
package com.meizu.cloud.pushsdk.platform;

import apkmanager.stringen.v1.H4c5f673a;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

public class ParamSigner {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        // Pairs are joined with no separator, so {a=1, b=2} with key k becomes "a=1b=2k". The
        // signature depends on iteration order, so a map without a fixed order can give different
        // results for the same content.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(key);
        try {
            byte[] digest = MessageDigest.getInstance(H4c5f673a._se_v1("").intern()).digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // ORing with 0x100 forces three hex digits, and dropping the first keeps a leading
                // zero. For example, 0x0a becomes "10a", then "0a".
                hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unavailable digest algorithm or any other failure gives an empty string rather
            // than an exception.
            return "";
        }
    }
}
