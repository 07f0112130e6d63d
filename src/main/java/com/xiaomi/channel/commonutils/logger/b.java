package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {
    private static final String TAG = "stats";

    public static void a(Throwable e) {
        Log.e(TAG, "", e);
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
