package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Masks every second letter or digit, so that a message keeps its shape but not its values.
     */
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(message.length());
        int count = 0;
        for (int i = 0; i < message.length(); i++) {
            char c = message.charAt(i);
            builder.append(Character.isLetterOrDigit(c) && count++ % 2 == 1 ? '*' : c);
        }
        return builder.toString();
    }
}
