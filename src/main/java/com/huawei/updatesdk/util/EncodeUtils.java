/*
 * Static text and hashing helpers. stringDigest turns a string into bytes with a named charset and
 * hands them to hexDigest, which hashes them with a MessageDigest and formats each digest byte;
 * lowerHexDigest lowercases that result. urlEncode applies URLEncoder and then three fixed
 * replacements, hexToBytes parses pairs of hex digits back into bytes, and isEnclosed checks a
 * string's trimmed ends. Failures are logged through ExceptionLogger and returned as null instead
 * of thrown.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class EncodeUtils {

    public static String stringDigest(String value) {
        // Null and empty input both return null before any encoding or hashing.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        byte[] valueBytes = null;
        try {
            valueBytes = value.getBytes(H4c5f673a._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logError(H4c5f673a._se_v1("").intern(),
                    H4c5f673a._se_v1("").intern());
            return null;
        }

        return hexDigest(valueBytes);
    }

    public static String urlEncode(String strToBeEncode) {
        if (strToBeEncode == null) {
            return null;
        }

        try {
            strToBeEncode = URLEncoder.encode(strToBeEncode, H4c5f673a._se_v1("").intern());
            // The three replacements run in order, so a later one also sees text produced by an
            // earlier one.
            strToBeEncode = strToBeEncode.replace(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            strToBeEncode = strToBeEncode.replace(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            strToBeEncode = strToBeEncode.replace(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        } catch (UnsupportedEncodingException ex) {
            {
                ExceptionLogger.logException(H4c5f673a._se_v1("").intern(),
                        H4c5f673a._se_v1("").intern(), ex);
                return null;
            }
        }

        return strToBeEncode;
    }

    public static String hexDigest(byte[] data) {
        String tag = H4c5f673a._se_v1("").intern();

        String hash = null;
        try {
            MessageDigest mdInst = MessageDigest.getInstance(H4c5f673a._se_v1("").intern());

            mdInst.update(data);
            StringBuilder builder = new StringBuilder(256);
            // Each digest byte is formatted separately with a fixed English locale, so the output
            // does not depend on the device locale.
            for (byte by : mdInst.digest()) {
                builder.append(String.format(Locale.ENGLISH, H4c5f673a._se_v1("").intern(), by));
            }
            hash = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logError(tag, H4c5f673a._se_v1("").intern());
            return null;
        } catch (IllegalFormatException e) {
            ExceptionLogger.logError(tag, H4c5f673a._se_v1("").intern());
            return null;
        } catch (Exception e) {
            ExceptionLogger.logError(tag, H4c5f673a._se_v1("").intern());
            return null;
        }
        return hash;
    }

    public static String lowerHexDigest(String value) {
        String hash = stringDigest(value);
        if (hash == null) {
            return null;
        } else {
            // Lowercasing uses the default locale, unlike the fixed English locale used when
            // formatting the digest.
            return hash.toLowerCase(Locale.getDefault());
        }
    }

    public static byte[] hexToBytes(String strhex) {
        char[] charhex = strhex.toCharArray();
        // Integer division drops a trailing odd digit: "ABC" yields one byte.
        byte[] bytehex = new byte[charhex.length / 2];
        for (int p = 0; p < bytehex.length; p++) {
            int int0 = Character.digit(charhex[2 * p], 16) << 4;
            int0 = int0 | Character.digit(charhex[2 * p + 1], 16);
            // Values above 127 are moved into signed byte range: "FF" gives 255, then 255 - 256 =
            // -1, which Byte.valueOf parses from its decimal string.
            if (int0 > 127) {
                int0 = int0 - 256;
            }
            bytehex[p] = Byte.valueOf(String.valueOf(int0));
        }
        return bytehex;
    }

    public static boolean isEnclosed(String trimUrl) {
        return trimUrl != null && trimUrl.trim().startsWith(H4c5f673a._se_v1("").intern())
                && trimUrl.trim().endsWith(H4c5f673a._se_v1("").intern());

    }
}
