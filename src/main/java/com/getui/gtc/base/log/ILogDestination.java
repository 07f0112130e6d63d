/*
 * Defines the final output for a formatted log line, given its priority, tag and text.
 */
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int priority, String tag, String msg);
}
