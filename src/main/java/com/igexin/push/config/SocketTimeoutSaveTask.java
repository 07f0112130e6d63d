/*
 * A zero-delay scheduler task that writes the static PushConfig.socketTimeout to the preference
 * store, reading the field when it runs rather than at construction.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.core.storage.FileConfigStore;

// Saves the socket timeout that the app set.
public class SocketTimeoutSaveTask extends DelayedTask {
    static final String KEY_SOCKET_TIMEOUT = H4c5f673a._se_v1("").intern();

    public SocketTimeoutSaveTask(PushConfig config) {
        super(0);
    }

    @Override
    public final void execute() {
        FileConfigStore.getInstance().putValue(KEY_SOCKET_TIMEOUT, PushConfig.socketTimeout);
    }
}
