/*
 * Wraps a formatter or destination so that a null target is skipped and anything it throws is
 * swallowed, which keeps logging failures from reaching the caller.
 */
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

public final class LogFormatters {

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String tag, String msg, Throwable t) {
                // Catching Throwable covers Errors as well as exceptions, and the log line is
                // simply dropped.
                try {
                    if (formatter != null) {
                        formatter.log(priority, tag, msg, t);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String msg) {
                try {
                    if (destination != null) {
                        destination.log(priority, tag, msg);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
