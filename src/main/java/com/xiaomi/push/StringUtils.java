/*
 * UTF-8 conversion between strings and bytes, and random strings drawn from one shared
 * SecureRandom.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class StringUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is one of 36 values, 0-9 or a-z in lowercase, so length 8 gives 36^8
            // ≈ 2.8 × 10^12 possible strings.
            builder.append(Character.forDigit(RANDOM.nextInt(36), 36));
        }
        return builder.toString();
    }

    public static String fromUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
