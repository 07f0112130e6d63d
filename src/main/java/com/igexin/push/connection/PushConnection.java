/*
 * Thin entry point to the connection layer. Static calls refresh network status, queue packets on
 * the task scheduler and trigger reconnects, while instance calls go through CoreManager's
 * ConnectionController.
 */
package com.igexin.push.connection;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.core.CoreManager;
import com.igexin.push.protocol.Packet;

public class PushConnection {
    public static final String TAG = PushConnection.class.getName();
    /**
     * Volatile, so a flag set on one thread is seen by other threads that call isReconnecting.
     */
    private static volatile boolean reconnecting;

    public static void checkConnection() {
        ConnectionController.refreshNetworkStatus();
    }

    public static void dispatch(Packet packet) {
        TaskScheduler.getInstance().post(packet);
        TaskScheduler.getInstance().signal();
    }

    public static boolean isReconnecting() {
        return reconnecting;
    }

    public static void setReconnecting(boolean value) {
        reconnecting = value;
    }

    public static void reconnect() {
        // Set before resetConnection, so the flag already reads true while the reset runs.
        reconnecting = true;
        ConnectionController.resetConnection(true);
    }

    public int send(String address, Packet packet, boolean pending) {
        return CoreManager.getInstance().actionHandler.sendMessage(address, packet, pending);
    }

    public void disconnect() {
        CoreManager.getInstance().actionHandler.stopConnection();
    }
}
