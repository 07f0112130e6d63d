/*
 * Five level methods all funnel into println, which formats the message, appends the stack trace
 * of a trailing Throwable and writes the result to the Android log.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

public class Logger {

    public static void v(String tag, String msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }

    private static void println(int priority, String tag, String msg, Object... args) {
        // Formatting runs only when arguments are given, so a message containing '%' with no
        // arguments is logged as is.
        String text = args.length == 0 ? msg : String.format(Locale.ROOT, msg, args);
        // A trailing Throwable is also passed to format, which ignores surplus arguments: w(tag,
        // "failed", e) logs "failed", a newline and the stack trace.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            text = text + '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        Log.println(priority, tag, String.valueOf(text));
    }
}
