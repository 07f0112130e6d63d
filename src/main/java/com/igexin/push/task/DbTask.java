package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.core.CoreManager;

public abstract class DbTask extends DelayedTask {
    public SQLiteDatabase database;

    public DbTask() {
        super(0);
    }

    @Override
    public void runTask() throws Exception {
        database = CoreManager.getInstance().dbHelper.getWritableDatabase();
        super.runTask();
    }
}
