/*
 * Hashes text with a MessageDigest and returns the digest as a string built by formatting each
 * byte. The algorithm, the charset and the format pattern all come from H4c5f673a._se_v1. generate
 * applies the same hash to a random UUID string.
 */
package com.igexin.base.util;

import apkmanager.stringen.v1.H4c5f673a;

import java.security.MessageDigest;
import java.util.UUID;

public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(H4c5f673a._se_v1("").intern());
            byte[] digest = md.digest(text.getBytes(H4c5f673a._se_v1("").intern()));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF hands the formatter a value from 0 to 255 instead of a
                // negative number; for example, byte -1 becomes 255.
                sb.append(String.format(H4c5f673a._se_v1("").intern(), b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, yields null rather than an exception.
            return null;
        }
    }

    public static String generate() {
        return hash(UUID.randomUUID().toString());
    }
}
