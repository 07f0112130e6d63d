package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class b {
    private static final String TAG = H4c5f673a._se_v1("").intern();

    public static void a(Throwable e) {
        Log.e(TAG, H4c5f673a._se_v1("").intern(), e);
    }

    public static void a(String msg) {
        Log.e(TAG, msg);
    }

    public static void a(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.w(TAG, msg);
    }
}
