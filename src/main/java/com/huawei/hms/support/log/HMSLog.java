/*
 * Sends info, warning and error messages through one shared logger instance, passing the matching
 * android.util.Log priority along with each tag and message.
 */
package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.a;

public final class HMSLog {

    private static final a LOGGER = new a();

    public static void i(String tag, String msg) {
        LOGGER.println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        LOGGER.println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.println(Log.ERROR, tag, msg);
    }
}
