/*
 * Static logging front end that forwards every call to one shared Logger built with the
 * GtcProvider context. Calls map to debug, warn or error level, and several methods are aliases.
 * For example, info, debug and log all write strings at debug level, while Throwables passed to
 * log or debug are written at warn level.
 */
package com.getui.gtc.util.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLogger {
    public final Logger logger = new Logger(GtcProvider.context());

    private GtcLogger() {
        logger.setStackOffset(1);
    }

    public static void log(String msg) {
        Instance.get().logger.d(msg);
    }

    public static void log(Throwable t) {
        Instance.get().logger.w(t);
    }

    public static void logMessage(String msg) {
        Instance.get().logger.d(msg);
    }

    public static void logException(Exception e) {
        Instance.get().logger.w(e);
    }

    public static void logError(Exception e) {
        Instance.get().logger.e(e);
    }

    public static void info(String msg) {
        Instance.get().logger.d(msg);
    }

    public static void debug(String msg) {
        Instance.get().logger.d(msg);
    }

    public static void debug(Throwable t) {
        Instance.get().logger.w(t);
    }

    public static void warn(String msg) {
        Instance.get().logger.w(msg);
    }

    public static void warn(Throwable t) {
        Instance.get().logger.w(t);
    }

    public static void error(String msg) {
        Instance.get().logger.e(msg);
    }

    public static void error(Throwable t) {
        Instance.get().logger.e(t);
    }

    /**
     * The nested holder builds the logger on first use, so GtcProvider.context() is read when the
     * first log call runs.
     */
    public static final class Instance {
        private static final GtcLogger instance = new GtcLogger();

        public static GtcLogger get() {
            return instance;
        }
    }
}
