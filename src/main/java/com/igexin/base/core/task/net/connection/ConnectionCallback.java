/*
 * Bridges connection results to the core. Success and cancellation become messages on the
 * CoreManager handler, and failure is passed to ConnectionManager.scheduleAfterLog.
 */
package com.igexin.base.core.task.net.connection;

import android.os.Message;

import com.igexin.base.core.task.net.connection.callback.ConnectListener;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.MessageCodes;
import com.igexin.push.core.CoreManager;

import java.net.Socket;

public final class ConnectionCallback implements ConnectListener {
    private final ConnectionManager manager;

    public ConnectionCallback(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onConnected(Socket socket) {
        Message msg = Message.obtain();
        msg.obj = socket;
        // ACTION_CONNECTED - 1 is 1, the ordinal of CONN_CONNECTED, so the handler sees that code
        // with the socket as obj.
        msg.what = MessageCodes.ACTION_CONNECTED - 1;
        CoreManager.getInstance().handler.sendMessage(msg);
    }

    @Override
    public void onFailed(Exception e) {
        manager.scheduleAfterLog();
    }

    @Override
    public void onCancelled() {
        // ACTION_CLOSE - 1 is 3, the ordinal of CLOSE_ALL_CONNECTION, the same code StopTask
        // sends.
        CoreManager.getInstance().handler.sendEmptyMessage(MessageCodes.ACTION_CLOSE - 1);
    }
}
