/*
 * Defines a stage that turns a priority, tag, message and throwable into log output.
 */
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int priority, String tag, String msg, Throwable t);
}
