/*
 * Implements a UserLogSink that either forwards text to the user logger or holds it in a
 * StringBuffer until one is set. log forwards directly when a logger exists and first drains any
 * held text, so earlier lines come out before newer ones. setLogger ignores null, so once a logger
 * is set it stays set. Every line sent to the logger gets the same prefix.
 */
package com.igexin.b.a.c.messenger;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

// Keeps messages until a user logger is set, up to about 5120 characters.
public final class UserLogBuffer implements UserLogSink {

    public static final String EMPTY_STRING = "";
    private final StringBuffer buffer;
    private IUserLoggerInterface userLogger;

    public UserLogBuffer() {
        this.buffer = new StringBuffer();
    }

    /**
     * Callers reach this only when userLogger is non-null. Held text is split on the separator,
     * and each piece is sent with the prefix.
     */
    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            String content = this.buffer.toString();
            String separator = StringDecoder._se_v1("").intern();
            boolean contains = content.contains(separator);
            String prefix = StringDecoder._se_v1("").intern();
            if (contains) {
                for (String line : this.buffer.toString().split(separator)) {
                    IUserLoggerInterface logger = this.userLogger;
                    if (logger != null) {
                        logger.log(prefix + line);
                    }
                }
            } else {
                this.userLogger.log(prefix + this.buffer.toString());
            }
            // Clearing the buffer stops the next flush from sending the same text again.
            this.buffer.setLength(0);
        }
    }

    @Override
    public final void flush() {
        if (this.userLogger != null) {
            flushBuffer();
        }
    }

    @Override
    public final void setLogger(IUserLoggerInterface logger) {
        // Null is ignored, so a logger cannot be removed once set.
        if (logger != null) {
            this.userLogger = logger;
        }
    }

    @Override
    public final void log(String message) {
        if (this.userLogger != null) {
            // Draining first keeps held lines ahead of this message.
            flushBuffer();
            this.userLogger.log(StringDecoder._se_v1("").intern() + message);
        } else {
            appendToBuffer(message);
        }
    }

    @Override
    public final void appendToBuffer(String message) {
        // The separator is not counted here, so the buffer can pass 5120 slightly. Example: at
        // 5000 a 100-character message gives 5100 and is appended. A 200-character message gives
        // 5200, so a marker is appended instead, but only while the length is from 4986 to 5120.
        int length = this.buffer.length() + message.length();
        String separator = StringDecoder._se_v1("").intern();
        if (length < 5120) {
            this.buffer.append(message).append(separator);
        } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
            this.buffer.append(StringDecoder._se_v1("").intern()).append(separator);
        }
    }
}
