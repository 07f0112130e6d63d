package com.huawei.updatesdk.probe.check;

import android.os.SystemProperties;

public final class StringUtil {

    // Reads a system property, or the default when it is unset.
    public static String resolve(String key, String defValue) {
        return SystemProperties.get(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return SystemProperties.getInt(key, defValue);
    }
}
