/*
 * Reports build details: whether Build.TYPE differs from a decoded constant, and the manufacturer
 * and model joined by a decoded separator.
 */
package com.xiaomi.push;

import android.os.Build;

import apkmanager.stringen.v1.H4c5f673a;

public class DeviceInfo {
    public static boolean a() {
        return !H4c5f673a._se_v1("").intern().equals(Build.TYPE);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + H4c5f673a._se_v1("").intern() + Build.MODEL;
    }
}
