/*
 * Immutable holder for a timeout in milliseconds, set once in the constructor.
 */
package com.meizu.cloud.pushsdk.networking.http;

public class PushConfig {
    private final int timeoutMillis;

    public PushConfig(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
