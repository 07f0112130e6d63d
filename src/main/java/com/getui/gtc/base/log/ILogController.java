/*
 * Defines a log sink that first answers whether a priority and tag should be logged, then logs the
 * message and throwable.
 */
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String msg, Throwable t);
}
