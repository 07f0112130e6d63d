/*
 * Computes the delay before the next reconnect attempt from the shared PushState flags and
 * environment checks. When the network is up, push and connecting are both allowed, quiet hours
 * are not in force and the expiry check passes, it grows PushState.reconnectInterval in steps and
 * returns it. Otherwise it returns the 1200000 ceiling and leaves the interval unchanged.
 */
package com.igexin.push.codec;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.PushState;
import com.igexin.push.util.PushEnvironmentChecker;

public final class BackoffPolicy implements PushTask {
    public static final String EMPTY = "";

    @Override
    public final long nextInterval() {
        boolean quietHours = PushEnvironmentChecker.isInQuietHours(System.currentTimeMillis());
        boolean expired = PushEnvironmentChecker.isExpired();
        // Refreshes the shared network flag first, so the log line, the condition below and other
        // readers of PushState all see the current state.
        PushState.networkConnected = PushEnvironmentChecker.isNetworkConnected();
        boolean pushEnabled = PushState.pushEnabled;
        boolean connectAllowed = PushState.connectAllowed;
        boolean networkConnected = PushState.networkConnected;
        LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(PushState.pushEnabled).append(H4c5f673a._se_v1("").intern()).append(PushState.connectAllowed).append(H4c5f673a._se_v1("").intern()).append(quietHours).append(H4c5f673a._se_v1("").intern()).append(expired).append(H4c5f673a._se_v1("").intern()).append(PushState.networkConnected).toString());
        if (PushState.networkConnected && PushState.pushEnabled && PushState.connectAllowed && !quietHours && expired) {
            // Example: 0 becomes 1, 300 becomes 450, 10000 becomes 10500, and 31500 becomes
            // 151500.
            long n = PushState.reconnectInterval;
            // Grow the interval in steps that get larger as it grows, capped at 1200000
            PushState.reconnectInterval = n <= 0 ? 1 : n + (n <= 300 ? 150 : (n <= 10000 ? 500 : (n <= 30000 ? 1500 : 120000)));
            if (PushState.reconnectInterval > 1200000) {
                PushState.reconnectInterval = 1200000;
            }
            LogHelper.log(H4c5f673a._se_v1("").intern().concat(String.valueOf(PushState.reconnectInterval)));
            return PushState.reconnectInterval;
        } else {
            Object[] args = new Object[0];
            LogHelper.log(H4c5f673a._se_v1("").intern(), args);
            return 1200000;
        }
    }
}
