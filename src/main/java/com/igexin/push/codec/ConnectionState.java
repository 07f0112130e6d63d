/*
 * Holds a process-wide connection flag and last state, reached through SingletonHolder. disconnect
 * and handleReadFailure clear connected and set lastState to -1. refresh can keep or clear
 * connected but never sets it.
 */
package com.igexin.push.codec;

public final class ConnectionState {
    public static final SingletonHolder instance = new SingletonHolder();
    public static int lastState;
    public volatile boolean connected;
    public final Clock clock = new Clock();

    public static final class Clock {
        public long now() {
            return android.os.SystemClock.elapsedRealtime();
        }
    }

    public static final class SingletonHolder {
        private static final ConnectionState INSTANCE = new ConnectionState();

        public static ConnectionState get() {
            return INSTANCE;
        }

        public ConnectionState getInstance() {
            return INSTANCE;
        }
    }

    public void handleReadFailure() {
        disconnect();
    }

    public void refresh() {
        // The AND turns connected off when the network is down but never turns it on; only a
        // direct write to the field sets it true.
        connected = com.igexin.push.util.PushEnvironmentChecker.isNetworkConnected() && connected;
    }

    public void disconnect() {
        connected = false;
        lastState = -1;
    }
}
