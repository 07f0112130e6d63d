package com.igexin.push.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.db.DbHelper;

public class CoreManager {

    public static final CoreManager instance = new CoreManager();

    public static boolean manualStart;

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
        dbHelper = new DbHelper(PushState.context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ConfigStore.getInstance().loadAll(db);
        TaskCache.getInstance().loadAll(db);
    }

    public void start() {
        PushState.coreStarted = true;
    }

    public void reset() {
        PushState.isOnline = false;
    }

    public String getDeviceId() {
        return PushState.deviceId;
    }
}
