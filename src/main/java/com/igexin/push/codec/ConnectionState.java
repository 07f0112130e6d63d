package com.igexin.push.codec;

public final class ConnectionState {
    public static final SingletonHolder instance = new SingletonHolder();
    public static int lastState;
    public volatile boolean connected;

    public static final class SingletonHolder {
        private static final ConnectionState INSTANCE = new ConnectionState();

        public static ConnectionState get() {
            return INSTANCE;
        }

        public ConnectionState getInstance() {
            return INSTANCE;
        }
    }

    public void disconnect() {
        connected = false;
        lastState = -1;
    }
}
