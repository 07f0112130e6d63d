package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {
    // Caller's file name and line number.
    public String g;
    public int i;
    public final StringBuilder a = new StringBuilder();
    public int h;
    public String c = H4c5f673a._se_v1("").intern();
    public String b;
    public long f = 0;
    public long e = 0;
    public int d;
    // Index into the stack trace of the frame whose location is recorded.
    public int j;

    public LogRecord(int stackDepth, String module, int level, String tag) {
        this.j = stackDepth;
        this.b = module;
        this.d = level;
        if (tag != null) {
            this.c = tag;
        }
        b();
    }

    public static String a(int level) {
        switch (level) {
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

    public <T> LogRecord a(T value) {
        this.a.append(value);
        return this;
    }

    public LogRecord a(Throwable throwable) {
        a(Character.valueOf('\n')).a(Log.getStackTraceString(throwable));
        return this;
    }

    public String a() {
        StringBuilder sb = new StringBuilder();
        a(sb);
        return sb.toString();
    }

    public final StringBuilder a(StringBuilder sb) {
        sb.append(' ');
        sb.append(this.a.toString());
        return sb;
    }

    // Records time, thread, process and the caller's source location.
    public final LogRecord b() {
        this.e = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.f = currentThread.getId();
        this.h = android.os.Process.myPid();
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        int length = stackTrace.length;
        int offset = this.j;
        if (length > offset) {
            StackTraceElement stackTraceElement = stackTrace[offset];
            this.g = stackTraceElement.getFileName();
            this.i = stackTraceElement.getLineNumber();
        }
        return this;
    }

    public final StringBuilder b(StringBuilder sb) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H4c5f673a._se_v1("").intern(), Locale.getDefault());
        sb.append('[');
        sb.append(simpleDateFormat.format(Long.valueOf(this.e)));
        String levelName = a(this.d);
        sb.append(' ');
        sb.append(levelName);
        sb.append('/');
        sb.append(this.c);
        sb.append('/');
        sb.append(this.b);
        sb.append(' ');
        sb.append(this.h);
        sb.append(':');
        sb.append(this.f);
        sb.append(' ');
        sb.append(this.g);
        sb.append(':');
        sb.append(this.i);
        sb.append(']');
        return sb;
    }

    public String c() {
        StringBuilder sb = new StringBuilder();
        b(sb);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        b(sb);
        a(sb);
        return sb.toString();
    }
}
