package com.igexin.push.config;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.core.storage.FileConfigStore;

// Saves the socket timeout that the app set.
public class PushConfig$4 extends DelayedTask {
    private static final String KEY_SOCKET_TIMEOUT = "socket_timeout";

    public PushConfig$4(PushConfig config) {
        super(0);
    }

    @Override
    public final void execute() {
        FileConfigStore.getInstance().putValue(KEY_SOCKET_TIMEOUT, PushConfig3.socketTimeout);
    }
}
