/*
 * Log sink that writes each line to the Android log and then passes the same call to the next sink
 * in its chain, if there is one.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

public class AndroidLogSink implements LogSink {
    public LogSink next;

    @Override
    public void init(Context context, String label) {
        // next is read into a local once, so a concurrent change cannot make the null check and
        // the call see different values.
        LogSink next = this.next;
        if (next != null) {
            next.init(context, label);
        }
    }

    @Override
    public void println(String line, int priority, String tag, String message) {
        // The tag gets a fixed prefix. The line argument is not printed here, only forwarded.
        Log.println(priority, H4c5f673a._se_v1("").intern() + tag, message);
        LogSink next = this.next;
        if (next != null) {
            next.println(line, priority, tag, message);
        }
    }
}
