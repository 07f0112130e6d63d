/*
 * Owns the core push objects and the order in which they start. init sets up PushContext, loads
 * config, creates the handler, connection and controller, and starts the task scheduler. It then
 * opens the database and loads the stored config and task records. start builds a transport for
 * the connect address and asks the controller to connect. sendPacket and reset use the connection
 * and controller created in init, so init must run first.
 */
package com.igexin.push.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.core.task.net.connection.ConnectionHandler;
import com.igexin.push.connection.ConnectionController;
import com.igexin.push.codec.FrameCodec;
import com.igexin.push.codec.ProtocolFactory;
import com.igexin.push.codec.json.JsonPacketCodec;
import com.igexin.push.connection.PushConnection;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.db.DbHelper;
import com.igexin.push.protocol.Packet;

public class CoreManager {

    /**
     * Holder.getInstance and getInstance both return this single object.
     */
    public static final CoreManager instance = new CoreManager();

    public static boolean manualStart;

    public PushConnection connection;
    public ConnectionController actionHandler;
    public DbHelper dbHelper;
    public Handler handler;

    public static class Holder {
        public static CoreManager getInstance() {
            return instance;
        }
    }

    public static CoreManager getInstance() {
        return instance;
    }

    public static void setManualStart(boolean start) {
        manualStart = start;
    }

    public synchronized void init(Context context) {
        PushContext.init(context);
        // dbHelper is assigned near the end of init, so a non-null value means setup already ran
        // and the rest is skipped; PushContext.init still runs on every call.
        if (dbHelper != null) {
            return;
        }
        ConfigManager.getInstance().load();
        AssistSdk.getInstance().pushManager = new ManufacturePushManager(PushState.context);
        handler = new ConnectionHandler(Looper.getMainLooper());
        connection = new PushConnection();
        actionHandler = new ConnectionController();
        TaskScheduler.getInstance().registerHandler(MessageHandler.getInstance());
        TaskScheduler.getInstance().start(PushState.context);
        // taskReady is set only after the scheduler has started.
        PushState.taskReady.set(true);
        dbHelper = new DbHelper(PushState.context);
        // One writable database handle is opened, and both ConfigStore and TaskCache load from it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ConfigStore.getInstance().loadAll(db);
        TaskCache.getInstance().loadAll(db);
        MessageHandler.initServices();
    }

    public void start() {
        PushState.coreStarted = true;
        setTransport(SDKUrlConfig.getConnectAddress());
        actionHandler.tryConnect();
    }

    public void setTransport(String address) {
        // A null address yields no transport, so nothing is submitted. Otherwise ProtocolFactory
        // builds a task with a JSON codec layered over a frame codec.
        DelayedTask transport = address == null ? null : new ProtocolFactory(PushState.context)
                .create(address, new JsonPacketCodec(H4c5f673a._se_v1("").intern(), new FrameCodec()));
        if (transport != null) {
            TaskScheduler.getInstance().submit(transport, true, false);
        }
    }

    public int sendPacket(Packet packet) {
        return connection.send(SDKUrlConfig.getConnectAddress(), packet, false);
    }

    public void reset() {
        // The state is marked offline before the connection is stopped.
        PushState.isOnline = false;
        actionHandler.stopConnection();
    }

    public String getDeviceId() {
        return PushState.deviceId;
    }
}
