/*
 * Sends error and info messages to UpdateLog. The overloads that take a Throwable append its full
 * stack trace text to the message, and several differently named methods all log at error level.
 */
package com.huawei.updatesdk.support.common.log.report.exception;

import android.util.Log;

import com.huawei.updatesdk.log.UpdateLog;

public final class ExceptionLogger {

    public static void log(String tag, String msg) {
        UpdateLog.error(tag, msg);
    }

    public static void log(String tag, String msg, Throwable th) {
        // Log.getStackTraceString returns an empty string for a null Throwable, so a null argument
        // logs just the message.
        UpdateLog.error(tag, msg + Log.getStackTraceString(th));
    }

    public static void logError(String tag, String msg) {
        UpdateLog.error(tag, msg);
    }

    public static void error(String tag, String msg) {
        UpdateLog.error(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable th) {
        log(tag, msg, th);
    }

    public static void logInfo(String tag, String msg) {
        UpdateLog.info(tag, msg);
    }
}
