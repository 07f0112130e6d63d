/*
 * Logging contract with string-tagged debug, info, warn, error and exception methods, a debug
 * switch, a log directory setter and flush.
 */
package com.meizu.cloud.pushsdk.log;

public interface Logger {

    void setLogDirectory(String logDirectory);

    void logDebug(String tag, String message);

    void logException(String tag, String message, Throwable ex);

    void flush(boolean takeFromBuffer);

    boolean isDebugEnabled();

    void logInfo(String tag, String message);

    void setDebugEnabled(boolean debugEnabled);

    void logWarn(String tag, String message);

    void logError(String tag, String message);
}
