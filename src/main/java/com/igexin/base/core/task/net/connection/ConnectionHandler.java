/*
 * Dispatches connection control messages on the given Looper's thread, acting on the shared
 * ConnectionManager singleton. msg.what is mapped to a MessageCodes constant by index. A reconnect
 * request starts a ConnectTask only when no socket is open and no task is pending. A connected
 * message passes the socket to the manager. A close request clears tasks and then either only
 * clears scheduled work or closes everything.
 */
package com.igexin.base.core.task.net.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.MessageCodes;
import com.igexin.push.connection.ConnectionController;
import com.igexin.push.core.CoreManager;

import java.net.Socket;

public final class ConnectionHandler extends Handler
{
	public ConnectionHandler(Looper looper)
	{
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		try
		{
			// msg.what must be a valid index into codes(); an out-of-range value throws and is
			// absorbed by the catch below.
			switch (MessageCodes.codes()[msg.what])
			{
				case TRY_WRECONNECT:
					ConnectionManager connectionManager = ConnectionManager.getInstance();
					// A socket counts as connected only if it exists and is not closed.
					boolean connected = connectionManager.socket != null && !connectionManager.socket.isClosed();
					if (!connected && connectionManager.connectTask == null)
					{
						LogHelper.log(H4c5f673a._se_v1("").intern());
						// The task is stored on the manager before it is submitted, so a second
						// TRY_WRECONNECT sees it and does not start a parallel connect.
						connectionManager.connectTask = new ConnectTask(new ConnectionCallback(connectionManager));
						TaskScheduler.getInstance().submit(connectionManager.connectTask, true);
					}
					else
					{
						LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(connected).append(H4c5f673a._se_v1("").intern()).append(connectionManager.connectTask).toString());
					}
					break;

				case CONN_CONNECTED:
					// msg.obj must hold the Socket; any other type throws ClassCastException,
					// which the catch absorbs.
					ConnectionManager.getInstance().connect((Socket) msg.obj);
					break;

				case TRY_CONNECT:
					ConnectionManager cm = ConnectionManager.getInstance();
					// While everything is closed, only the first request takes effect; later ones
					// see reconnecting true and do nothing until it is reset.
					if (cm.isAllClosed() && !cm.reconnecting)
					{
						cm.clearScheduled();
						cm.reconnecting = true;
					}
					break;

				case CLOSE_ALL_CONNECTION:
					ConnectionManager manager = ConnectionManager.getInstance();
					manager.clearTasks();
					// nothing left running: only clear; otherwise stop the remaining tasks
					if (manager.connectTask == null && manager.readTask == null && manager.writeTask == null || manager.isAllClosed())
					{
						manager.clearScheduled();
						break;
					}
					manager.closeAll();
					break;
							
				case START_CONNNECT:
					ConnectionManager.getInstance();
					CoreManager.instance.start();
					ConnectionController.sendDirect(MessageCodes.SEND_DIRECT);							
					break;
			}
		}
		catch (Throwable e)
		{
		}
	}
}
