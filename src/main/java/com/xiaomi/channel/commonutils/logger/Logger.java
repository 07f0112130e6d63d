/*
 * Wrapper over android.util.Log that logs every message at error, warning or info level under one
 * decoded tag.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class Logger {
    private static final String TAG = H4c5f673a._se_v1("").intern();

    /**
     * Logs the throwable with a fixed decoded message, so callers need no text of their own.
     */
    public static void error(Throwable e) {
        Log.e(TAG, H4c5f673a._se_v1("").intern(), e);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
