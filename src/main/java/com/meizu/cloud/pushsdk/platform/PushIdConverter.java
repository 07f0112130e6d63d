/*
 * Base64-decodes a push id into a UTF-8 string, and returns the input unchanged when it is empty
 * or cannot be decoded.
 */
package com.meizu.cloud.pushsdk.platform;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class PushIdConverter {

    public static String convert(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            return pushId;
        }
        try {
            // For example, "YWJj" becomes "abc". Invalid Base64 throws, and the catch below then
            // returns the original string.
            return new String(Base64.decode(pushId, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return pushId;
        }
    }
}
