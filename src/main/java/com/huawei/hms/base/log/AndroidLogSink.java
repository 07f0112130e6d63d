package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class AndroidLogSink implements LogSink {
    public LogSink a;

    @Override
    public void a(Context context, String label) {
        LogSink next = this.a;
        if (next != null) {
            next.a(context, label);
        }
    }

    @Override
    public void a(String line, int priority, String tag, String message) {
        Log.println(priority, H4c5f673a._se_v1("").intern() + tag, message);
        LogSink next = this.a;
        if (next != null) {
            next.a(line, priority, tag, message);
        }
    }
}
