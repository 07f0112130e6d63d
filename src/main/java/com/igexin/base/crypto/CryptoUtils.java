/*
 * String helpers: Base64 text encoding without line breaks, and a null-safe equality check.
 */
package com.igexin.base.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encode(String text, String charset) {
        // An empty or null charset falls back to the platform default; an unknown charset name
        // makes Charset.forName throw.
        byte[] data = TextUtils.isEmpty(charset) ? text.getBytes() : text.getBytes(Charset.forName(charset));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
