/*
 * Writes timestamped lines to a file logger that is created lazily. log runs only when the enabled
 * flag is set or the pushed log switch has not expired. On its first allowed call it builds the
 * Logger from an application context, taken from PushContext or else found through InvokeUtil. The
 * private helpers write to the Android log only when enabled, and the debug and info helpers also
 * skip null or ignored tags.
 */
package com.igexin.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.util.FileCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogHelper {

    public static final String TAG = "";

    /**
     * Filled with three tags in the static block; checked only by logDebug and logInfo.
     */
    private static final List<String> ignoredTags = new ArrayList();
    public static boolean enabled;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance from initialValue.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal() {
        @SuppressLint({"SimpleDateFormat"})
        private DateFormat createFormat() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }

        @Override
        @SuppressLint({"SimpleDateFormat"})
        public final Object initialValue() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }
    };

    private static Logger logger;

    /**
     * Becomes true only when initLogger succeeds, so an attempt made before any context exists is
     * retried on the next allowed call.
     */
    private static boolean initialized;

    static {
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
    }

    /**
     * Has no effect until log has built the logger.
     */
    public static void disableLog() {
        Logger current = logger;
        if (current != null) {
            current.enableLog(false);
        }
    }

    public static void log(String format, Object... args) {
        // Logs when enabled, or while the pushed log switch has not expired.
        if (enabled || (PushState.logEnabled && PushState.logExpireTime >= System.currentTimeMillis())) {
            // Checked again inside the class lock, so when threads race only one of them builds
            // the logger.
            if (!initialized) {
                synchronized (LogHelper.class) {
                    if (!initialized) {
                        initialized = initLogger();
                    }
                }
            }
            if (logger != null) {
                // String.format runs only when arguments are passed, so a message containing %
                // with no arguments is written unchanged.
                if (args.length > 0) {
                    format = String.format(format, args);
                }
                // Each line is the current time from this thread's formatter, then a separator,
                // then the message.
                logger.log(dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + format);
            }
        }
    }

    private static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    private static void logDebug(String tag, String message) {
        // A null tag is dropped before the list lookup.
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, message);
        }
    }

    private static void logInfo(String tag, String message) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, message);
        }
    }

    /**
     * Returns false with logger left null when no context can be found. The file path is the
     * external cache directory plus the package name plus a suffix.
     */
    private static boolean initLogger() {
        Context context = PushContext.appContext;
        if (context == null) {
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }
        String dir = FileCache.getExternalDir(context);
        logger = new Logger.Builder().setPath(dir + context.getPackageName() + StringDecoder._se_v1("").intern()).enableLog(true).build();
        return true;
    }

    private static void logPlain(String tag, String message) {
        log(tag);
    }

    private static void logWarn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    private static void init() {
    }
}
