/*
 * Filters log messages by level for one module and formats them before handing them to a single
 * shared sink. Each call builds a LogRecord through newRecord and sends the sink the head plus
 * body, along with the raw level, tag and message. Call init first so records carry the module
 * name.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class a {
    /**
     * Static, so calling init on any instance sets up the one sink that every instance writes to.
     */
    public static final LogSink SINK = new AndroidLogSink();

    public String module;
    /**
     * Threshold for isLoggable, which passes levels at or above it: with INFO, WARN passes and
     * DEBUG is dropped.
     */
    public int level = Log.INFO;

    // Stack depth 8 points at the frame that called the logger.
    public final LogRecord newRecord(int level, String tag, String message, Throwable throwable) {
        LogRecord record = new LogRecord(8, this.module, level, tag).append(message);
        record.appendThrowable(throwable);
        return record;
    }

    public void println(int level, String tag, String message) {
        if (isLoggable(level)) {
            LogRecord record = newRecord(level, tag, message, null);
            SINK.println(record.getHead() + record.getBody(), level, tag, message);
        }
    }

    public void init(Context context, int level, String module) {
        this.level = level;
        this.module = module;
        SINK.init(context, H4c5f673a._se_v1("").intern());
    }

    // Info messages are always written, whatever the configured level.
    public void logInfo(String tag, String message) {
        LogRecord record = newRecord(Log.INFO, tag, message, null);
        // Unlike println, this puts a newline between the head and the body.
        SINK.println(record.getHead() + "\n" + record.getBody(), Log.INFO, tag, message);
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }

    public void println(int level, String tag, String message, Throwable throwable) {
        if (isLoggable(level)) {
            LogRecord record = newRecord(level, tag, message, throwable);
            // The sink's last argument carries the message followed by the throwable's stack trace
            // text.
            SINK.println(record.getHead() + record.getBody(), level, tag, message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
