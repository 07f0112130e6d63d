/*
 * Helpers for sensitive strings. hashString digests the input's bytes with a fixed MessageDigest
 * algorithm and returns lowercase hex, or null when the charset or the algorithm is unavailable.
 * maskString replaces every second character that matches a fixed pattern.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 对敏感数据进行摘要
 */
public class DigestUtil {

    private static final String TAG = "";
    private static final Pattern charPattern = Pattern.compile(H4c5f673a._se_v1("").intern());

    public static String hashString(String origin) {
        return hashWithAlgorithm(origin, H4c5f673a._se_v1("").intern());
    }

    /**
     * Encodes origin, digests the bytes in one call and hex-encodes the result; a null origin
     * throws NullPointerException because getBytes is called on it directly.
     */
    private static String hashWithAlgorithm(String origin, String algorithm) {
        byte[] digestBytes;
        try {
            digestBytes = origin.getBytes(H4c5f673a._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digestBytes = digest.digest(digestBytes);
            return toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, H4c5f673a._se_v1("").intern());
            return null;
        }
    }

    private static String toHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();

        for(int i = 0; i < hash.length; ++i) {
            // The & 255 turns the signed byte into 0..255, so byte -1 gives "ff" rather than
            // "ffffffff"; a one-digit result such as 0x0a gets a fixed prefix appended before it.
            String hex = Integer.toHexString(hash[i] & 255);
            if(hex.length() == 1) {
                hexString.append(H4c5f673a._se_v1("").intern());
            }

            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * Null or empty input comes back unchanged, and a one-character input is replaced whole by a
     * fixed string.
     */
    public static String maskString(String source) {
        if(TextUtils.isEmpty(source)) {
            return source;
        } else if(source.length() == 1) {
            return H4c5f673a._se_v1("").intern();
        } else {
            // xNum counts only characters that match the pattern, starting at 1, so the 2nd, 4th,
            // 6th matches are replaced and the odd ones are kept; with matches a, b, c, d only b
            // and d change, and characters that do not match neither change nor advance the count.
            int xNum = 1;
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < source.length(); ++i) {
                String c = "" + source.charAt(i);
                if(charPattern.matcher(c).matches()) {
                    c = xNum++ % 2 == 0?H4c5f673a._se_v1("").intern():c;
                }

                buffer.append(c);
            }

            return buffer.toString();
        }
    }
}
