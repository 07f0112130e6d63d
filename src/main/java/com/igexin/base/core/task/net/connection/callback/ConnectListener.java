/*
 * Callbacks for the stages of a socket connection attempt.
 */
package com.igexin.base.core.task.net.connection.callback;

import java.net.Socket;

public interface ConnectListener {

    void onStartConnect();

    void onConnected(Socket socket);

    void onFailed(Exception e);

    void onCancelled();
}
