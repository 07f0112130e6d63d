package com.huawei.hms.base.log;

import android.content.Context;

public interface LogSink {

    void a(Context context, String label);

    void a(String line, int priority, String tag, String message);
}
