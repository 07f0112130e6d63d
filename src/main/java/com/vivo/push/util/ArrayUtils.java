package com.vivo.push.util;

import android.util.Base64;

public final class ArrayUtils {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
