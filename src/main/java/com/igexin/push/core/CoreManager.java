package com.igexin.push.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.base.core.task.net.connection.ConnectionHandler;
import com.igexin.push.connection.ConnectionController;
import com.igexin.push.connection.PushConnection;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.db.DbHelper;
import com.igexin.push.protocol.Packet;

public class CoreManager {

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
        if (dbHelper != null) {
            return;
        }
        PushContext.init(context);
        ConfigManager.getInstance().load();
        AssistSdk.getInstance().pushManager = new ManufacturePushManager(PushState.context);
        handler = new ConnectionHandler(Looper.getMainLooper());
        connection = new PushConnection();
        actionHandler = new ConnectionController();
        dbHelper = new DbHelper(PushState.context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ConfigStore.getInstance().loadAll(db);
        TaskCache.getInstance().loadAll(db);
    }

    public void start() {
        PushState.coreStarted = true;
        actionHandler.tryConnect();
    }

    public int sendPacket(Packet packet) {
        return connection.send(SDKUrlConfig.getConnectAddress(), packet, false);
    }

    public void reset() {
        PushState.isOnline = false;
        actionHandler.stopConnection();
    }

    public String getDeviceId() {
        return PushState.deviceId;
    }
}
