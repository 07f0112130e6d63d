package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class LogEngine {
    public static final LogSink c = new AndroidLogSink();

    public String b;
    public int a = Log.INFO;

    // Stack depth 8 points at the frame that called the logger.
    public final LogRecord a(int level, String tag, String message, Throwable throwable) {
        LogRecord record = new LogRecord(8, this.b, level, tag).a(message);
        record.a(throwable);
        return record;
    }

    public void a(int level, String tag, String message) {
        if (a(level)) {
            LogRecord record = a(level, tag, message, null);
            c.a(record.c() + record.a(), level, tag, message);
        }
    }

    public void a(Context context, int level, String module) {
        this.a = level;
        this.b = module;
        c.a(context, H4c5f673a._se_v1("").intern());
    }

    // Info messages are always written, whatever the configured level.
    public void a(String tag, String message) {
        LogRecord record = a(Log.INFO, tag, message, null);
        c.a(record.c() + "\n" + record.a(), Log.INFO, tag, message);
    }

    public boolean a(int level) {
        return level >= this.a;
    }

    public void b(int level, String tag, String message, Throwable throwable) {
        if (a(level)) {
            LogRecord record = a(level, tag, message, throwable);
            c.a(record.c() + record.a(), level, tag, message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
