/*
 * A log destination that is set up with a context and label, and is handed lines with their
 * priority, tag and message.
 */
package com.huawei.hms.base.log;

import android.content.Context;

public interface LogSink {

    void init(Context context, String label);

    void println(String line, int priority, String tag, String message);
}
