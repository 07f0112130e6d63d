/*
 * Static logging facade that forwards each tag and message to the matching LogManager method: i to
 * info, d to debug, e to error, and e with a Throwable to exception logging.
 */
package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.log.LogManager;

public class DebugLogger {

    public static void i(String tag, String message) {
        LogManager.getInstance().logInfo(tag, message);
    }

    public static void d(String tag, String message) {
        LogManager.getInstance().logDebug(tag, message);
    }

    public static void e(String tag, String message) {
        LogManager.getInstance().logError(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogManager.getInstance().logException(tag, message, throwable);
    }
}
