/*
 * Passes straight through to android.util.Log at info, warn and error levels. Only error forwards
 * a Throwable, and Log appends its stack trace.
 */
package com.huawei.updatesdk.core.common.log.impl.writer;

import android.util.Log;

public final class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
    }
}
