/*
 * Thin wrappers over android.util.Log at the info, error and warn levels, each prepending the same
 * fixed prefix to the caller's tag so all messages share one tag namespace.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

/**
 * Log output helpers that prefix the tag.
 *
 */
public class UpdateLog {

    public static void info(String tag, String msg)
    {
        Log.i(H4c5f673a._se_v1("").intern() + tag, msg);
    }

    public static void error(String tag, String msg)
    {
        Log.e(H4c5f673a._se_v1("").intern() + tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(H4c5f673a._se_v1("").intern() + tag, msg);
    }
}
