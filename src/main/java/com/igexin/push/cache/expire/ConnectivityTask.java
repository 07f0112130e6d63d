/*
 * Lazily created singleton task that refreshes network state through PushEnvironmentChecker when
 * it runs; getInstance is synchronized so only one instance is ever built.
 */
package com.igexin.push.cache.expire;

import com.igexin.push.util.PushEnvironmentChecker;

public final class ConnectivityTask extends BaseTask {
    private static ConnectivityTask instance;

    private ConnectivityTask() {
        super(0L, (byte) 0);
    }

    public static synchronized ConnectivityTask getInstance() {
        if (instance == null) {
            instance = new ConnectivityTask();
        }
        return instance;
    }

    public void reset() {
        // Clears the finished and ready flags held by DelayedTask, setting both back to false.
        finished = false;
        ready = false;
    }

    @Override
    public void run() {
        PushEnvironmentChecker.updateNetworkState();
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
