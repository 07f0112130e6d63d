/*
 * Decodes Base64 text using the platform decoder's DEFAULT flags.
 */
package com.huawei.hms.support.log.common;

public final class Base64 {

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
