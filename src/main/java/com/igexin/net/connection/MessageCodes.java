/*
 * Message codes for the core handler. The enum constants are used by ordinal, 0 to 4 in declared
 * order, so reordering them changes what StartTask, StopTask and ConnectionCallback send. The int
 * constants give separate action values.
 */
package com.igexin.net.connection;

public enum MessageCodes {
    TRY_WRECONNECT, CONN_CONNECTED, TRY_CONNECT, CLOSE_ALL_CONNECTION, START_CONNNECT;

    public static final int ACTION_PROCESS = 1;
    public static final int ACTION_CONNECTED = 2;
    public static final int ACTION_COMPLETE = 3;
    public static final int ACTION_RETRY = 4;
    /**
     * Has the same value, 4, as ACTION_RETRY.
     */
    public static final int ACTION_CLOSE = 4;
    public static final int ACTION_RESUME = 5;
    public static final int ACTION_CLEAR = 6;
    /**
     * Alias of ACTION_CLEAR, 6.
     */
    public static final int SEND_DIRECT = ACTION_CLEAR;

    public static MessageCodes[] codes() {
        return values();
    }
}
