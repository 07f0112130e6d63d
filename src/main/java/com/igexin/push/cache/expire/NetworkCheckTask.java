/*
 * Lazily created singleton task that records when it last ran and publishes current connectivity
 * to PushState.networkConnected.
 */
package com.igexin.push.cache.expire;

import android.os.SystemClock;

import com.igexin.push.core.PushState;
import com.igexin.push.util.PushEnvironmentChecker;

public final class NetworkCheckTask extends BaseTask {
    private static NetworkCheckTask instance;
    public long lastRealtime;

    private NetworkCheckTask() {
        super(0L, (byte) 0);
    }

    public static synchronized NetworkCheckTask getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTask();
        }
        return instance;
    }

    @Override
    public void run() {
        // elapsedRealtime counts from boot, including sleep, so this stamp is not moved by changes
        // to the wall clock.
        lastRealtime = SystemClock.elapsedRealtime();
        PushState.networkConnected = PushEnvironmentChecker.isNetworkConnected();
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
