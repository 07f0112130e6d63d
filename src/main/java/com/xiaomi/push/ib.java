package com.xiaomi.push;

import android.os.Build;

public class ib {
    public static boolean a() {
        return !"user".equals(Build.TYPE);
    }

    public static String c() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
