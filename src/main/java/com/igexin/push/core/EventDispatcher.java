/*
 * Turns connection events into the shared online flag: CONNECTED or HEARTBEAT sets
 * PushState.isOnline, CONNECTION_CLOSED clears it, and NETWORK_CHANGED leaves it unchanged.
 */
package com.igexin.push.core;

public class EventDispatcher {

    public enum EventType {
        HEARTBEAT, CONNECTED, CONNECTION_CLOSED, NETWORK_CHANGED
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(EventType type) {
        if (type == EventType.CONNECTED || type == EventType.HEARTBEAT) {
            PushState.isOnline = true;
        } else if (type == EventType.CONNECTION_CLOSED) {
            PushState.isOnline = false;
        }
    }
}
