/*
 * Builds one log entry. The constructor captures the time, thread id, process id and the caller's
 * source location. append adds to the message, and toString joins a bracketed head of time, level,
 * tag, module, pid:thread and file:line with a body that starts with a space.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
    // Caller's file name and line number.
    public String fileName;
    public int lineNumber;
    public final StringBuilder message = new StringBuilder();
    public int pid;
    public String tag = H4c5f673a._se_v1("").intern();
    public String module;
    public long threadId = 0;
    public long time = 0;
    /**
     * Android priority value. levelName names 3 to 6 and prints any other value as a number.
     */
    public int level;
    // Index into the stack trace of the frame whose location is recorded.
    public int stackDepth;

    public LogRecord(int stackDepth, String module, int level, String tag) {
        this.stackDepth = stackDepth;
        this.module = module;
        this.level = level;
        if (tag != null) {
            this.tag = tag;
        }
        // Runs in the constructor, so the recorded location belongs to the thread and call that
        // created the record.
        fillContext();
    }

    public static String levelName(int level) {
        switch (level) {
            // 3 to 6 are Android's DEBUG, INFO, WARN and ERROR priorities. For example, level 2
            // prints as "2".
            case 3:
                return H4c5f673a._se_v1("").intern();
            case 4:
                return H4c5f673a._se_v1("").intern();
            case 5:
                return H4c5f673a._se_v1("").intern();
            case 6:
                return H4c5f673a._se_v1("").intern();
            default:
                return String.valueOf(level);
        }
    }

    public <T> LogRecord append(T value) {
        this.message.append(value);
        return this;
    }

    public LogRecord appendThrowable(Throwable throwable) {
        // Log.getStackTraceString gives empty text for a null throwable, which leaves only the
        // newline.
        append(Character.valueOf('\n')).append(Log.getStackTraceString(throwable));
        return this;
    }

    public String getBody() {
        StringBuilder sb = new StringBuilder();
        appendBody(sb);
        return sb.toString();
    }

    public final StringBuilder appendBody(StringBuilder sb) {
        // The leading space separates the body from the head in toString.
        sb.append(' ');
        sb.append(this.message.toString());
        return sb;
    }

    // Records time, thread, process and the caller's source location.
    public final LogRecord fillContext() {
        this.time = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.pid = android.os.Process.myPid();
        // stackDepth has to skip the frames of the stack walk itself, fillContext, the constructor
        // and any wrapper above it. If stackDepth is past the end, for example depth 12 in a trace
        // of 10, fileName stays null and lineNumber stays 0.
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        int length = stackTrace.length;
        int offset = this.stackDepth;
        if (length > offset) {
            StackTraceElement stackTraceElement = stackTrace[offset];
            this.fileName = stackTraceElement.getFileName();
            this.lineNumber = stackTraceElement.getLineNumber();
        }
        return this;
    }

    public final StringBuilder appendHead(StringBuilder sb) {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H4c5f673a._se_v1("").intern(), Locale.getDefault());
        sb.append('[');
        sb.append(simpleDateFormat.format(Long.valueOf(this.time)));
        String levelName = levelName(this.level);
        sb.append(' ');
        sb.append(levelName);
        sb.append('/');
        sb.append(this.tag);
        sb.append('/');
        sb.append(this.module);
        sb.append(' ');
        sb.append(this.pid);
        sb.append(':');
        sb.append(this.threadId);
        sb.append(' ');
        // A null fileName is appended as the text "null".
        sb.append(this.fileName);
        sb.append(':');
        sb.append(this.lineNumber);
        sb.append(']');
        return sb;
    }

    public String getHead() {
        StringBuilder sb = new StringBuilder();
        appendHead(sb);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendHead(sb);
        appendBody(sb);
        return sb.toString();
    }
}
