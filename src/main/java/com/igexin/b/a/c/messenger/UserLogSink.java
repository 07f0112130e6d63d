/*
 * Defines a log destination that takes a user logger, accepts and buffers messages, and flushes
 * them.
 */
package com.igexin.b.a.c.messenger;

import com.igexin.sdk.IUserLoggerInterface;

public interface UserLogSink {

    void flush();

    void setLogger(IUserLoggerInterface logger);

    void log(String message);

    void appendToBuffer(String message);
}
