/*
 * Formats a message with String.format and passes it to DebugLogger.i.
 */
package com.meizu.cloud.pushsdk.push.util;

import com.meizu.cloud.pushinternal.DebugLogger;

public class Logger {

    public static void log(String tag, String format, Object[] args) {
        // A format string that does not match its arguments throws an IllegalFormatException from
        // here.
        DebugLogger.i(tag, String.format(format, args));
    }
}
