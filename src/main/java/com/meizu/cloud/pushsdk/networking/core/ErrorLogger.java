/*
 * Sends error messages to DebugLogger, tagged with this class's simple name.
 */
package com.meizu.cloud.pushsdk.networking.core;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ErrorLogger {

    public static void log(String message) {
        DebugLogger.e(ErrorLogger.class.getSimpleName(), message);
    }
}
