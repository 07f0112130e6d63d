/*
 * Singleton that forwards each line to MessageRelay's write.
 */
package com.igexin.base.framework.log.record;

import com.igexin.b.a.c.messenger.MessageRelay;

public class LogRecorder {
    private static final LogRecorder INSTANCE = new LogRecorder();

    public static LogRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String line) {
        MessageRelay.getInstance().write(line);
    }
}
