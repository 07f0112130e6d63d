/*
 * Keeps one Messenger link per service action to the push service package. getInstance caches
 * clients by action and builds a new one when the application context differs, and the constructor
 * binds only when that package resolves a service for the action. sendCommand delivers a Bundle as
 * a Message while connected, and returns false before onServiceConnected or after a disconnect.
 */
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vivo.push.util.PackageUtils;

import java.util.HashMap;

public final class PushServiceConnection implements ServiceConnection {
    private static final HashMap<String, PushServiceConnection> CLIENTS = new HashMap<>();
    private final Context context;
    private final boolean supported;
    private Messenger messenger;

    private PushServiceConnection(Context context, String action) {
        this.context = context;
        Intent intent = new Intent(action).setPackage(PackageUtils.getDefaultPackage(context));
        // Unsupported when there is no default package or no service in it answers the action;
        // then no bind is made, and sendCommand always returns false.
        this.supported = intent.getPackage() != null && !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
        if (this.supported) {
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public static synchronized PushServiceConnection getInstance(Context context, String action) {
        PushServiceConnection client = CLIENTS.get(action);
        // Compared by identity, so a different application context gets a new client in place of
        // the cached one.
        if (client == null || client.context != context.getApplicationContext()) {
            client = new PushServiceConnection(context.getApplicationContext(), action);
            CLIENTS.put(action, client);
        }
        return client;
    }

    public boolean isSupported() {
        return this.supported;
    }

    public synchronized boolean sendCommand(Bundle extras) {
        // Binding is asynchronous, so calls made right after creation fail here until the service
        // connects.
        if (this.messenger == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(extras);
        try {
            this.messenger.send(message);
            return true;
        } catch (RemoteException e) {
            // A dead remote process shows up as RemoteException; the message is lost and false is
            // returned.
            return false;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        this.messenger = new Messenger(service);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.messenger = null;
    }
}
