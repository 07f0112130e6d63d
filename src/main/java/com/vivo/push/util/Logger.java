/*
 * Thin wrappers over android.util.Log. The tag-based methods always log at their own level. The
 * Context-based methods log only while debug is on, all at info level, with the package name as
 * the tag.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

public final class Logger {
    /**
     * Volatile so that a change made through setDebug on one thread is seen by logging calls on
     * other threads.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * d, debug and log are all debug-level aliases, and none of them checks the debug flag.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void info(Context context, String msg) {
        logWithContext(context, msg);
    }

    public static void warn(Context context, String msg) {
        logWithContext(context, msg);
    }

    public static void error(Context context, String msg) {
        logWithContext(context, msg);
    }

    /**
     * info, warn and error with a Context all end here, so their names do not change the log
     * level.
     */
    public static void logWithContext(Context context, String msg) {
        if (debug) {
            Log.i(context.getPackageName(), msg);
        }
    }
}
