/*
 * Opens a TCP socket to the configured push connect address on a worker thread and reports the
 * outcome to a ConnectListener once the worker completes. writeLoop refreshes the current address
 * and parses the address into host and port. It then notifies onStartConnect, connects with a
 * timeout, and records SUCCESS or FAILED in the shared worker state unless stop has already set
 * CANCELLED. onComplete reads that state and fires at most one matching callback, so writeLoop
 * must finish before onComplete runs.
 */
package com.igexin.base.core.task.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.base.util.parse.UrlParser;
import com.igexin.net.connection.WorkerBase;
import com.igexin.base.core.task.net.connection.callback.ConnectListener;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.xfr.ConnectionHelper;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends WorkerBase
{
	private static final String EMPTY = "";

	/**
	 * Set to null at the end of onComplete, so a later onComplete call fires no callback.
	 */
	private ConnectListener listener;
	/**
	 * Created in writeLoop and passed to onConnected only when the state is SUCCESS; it stays null
	 * until writeLoop runs.
	 */
	private Socket socket;

	/* 连接超时10s */
	private static final int CONNECT_TIMEOUT = 10000;
	public static final int TYPE_CODE = -2037;
	
	public ConnectTask(ConnectListener listener)
	{
		super(TYPE_CODE, null);
		this.listener = listener;
	}
	
	@Override
	public final void onComplete()
	{
		super.onComplete();
		LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
		if (listener != null)
		{
			// CANCELLED takes priority over any connect result, because writeLoop never overwrites
			// it.
			if (state == WorkerState.CANCELLED)
			{
				listener.onCancelled();
			}
			else if (state == WorkerState.FAILED)
			{
				if (!TextUtils.isEmpty(errorMessage))
				{
					listener.onFailed(new Exception(errorMessage));
				}
			}
			else if (state == WorkerState.SUCCESS && socket != null)
			{
				listener.onConnected(socket);
			}
		}
		listener = null;
	}
	
	@Override
	public final void writeLoop() throws Exception
	{
		super.writeLoop();
		
		ConnectionHelper.getInstance().getCurrentAddress().update();
		
		String host = SDKUrlConfig.getConnectAddress();
		
		String domain;
		int port;
		try
		{
			// The parsed result is read with index 1 as the host and index 2 as the port. A
			// missing part or a non-numeric port throws here, and the exception is logged and
			// rethrown before any socket is created.
			String[] hostPort = UrlParser.parse(host);
			domain = hostPort[1];
			port = Integer.parseInt(hostPort[2]);
		}
		catch (Exception e)
		{
			LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(e.toString()).toString());
			throw e;
		}
		
		LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(host).append(H4c5f673a._se_v1("").intern()).toString());
		
		if (listener != null)
		{
			listener.onStartConnect();	
		}
		
		socket = new Socket();
		
		try
		{
			socket.connect(new InetSocketAddress(domain, port), CONNECT_TIMEOUT);
			 
			LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(host).append(H4c5f673a._se_v1("").intern()).toString());
			
			socket.getLocalAddress();
			socket.getLocalPort();
			LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(socket.getLocalAddress()).append(H4c5f673a._se_v1("").intern()).append(socket.getLocalPort()).toString());
		    
		    // A stop() call during the blocking connect leaves CANCELLED in place, even if the
		    // connect itself succeeded.
		    if (state != WorkerState.CANCELLED)
		    {
		    	state = WorkerState.SUCCESS;
		    }
		}
		catch (Exception e)
		{
			if (state != WorkerState.CANCELLED)
			{
				state = WorkerState.FAILED;
				errorMessage = e.toString();
			}
		}
		
		finished = true;
	}

	@Override
	public final int getType()
	{
		return TYPE_CODE;
	}

	@Override
	public final void stop()
	{
		state = WorkerState.CANCELLED;
	}

	public final boolean isCancelled()
	{
		return state == WorkerState.CANCELLED;
	}
}
