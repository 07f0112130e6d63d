package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.b.a.d.scheduler.DelayedTask;

public abstract class DbTask extends DelayedTask {
    public SQLiteDatabase database;

    public DbTask() {
        super(0);
    }
}
