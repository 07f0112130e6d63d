/*
 * Base for database tasks sent to the scheduler. Each one passes 0 to the DelayedTask constructor
 * and, in runTask, opens the writable database before running the inherited work. The storage
 * tasks in this program read the database field in execute.
 */
package com.igexin.push.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.push.core.CoreManager;

public abstract class DbTask extends DelayedTask {
    public SQLiteDatabase database;
    /**
     * Set only by the ContentValues constructor; it stays null otherwise.
     */
    public ContentValues values;

    public DbTask() {
        super(0);
    }

    public DbTask(ContentValues values) {
        super(0);
        this.values = values;
    }

    @Override
    public void runTask() throws Exception {
        // The database has to be assigned before super.runTask, because subclasses use it without
        // a null check.
        database = CoreManager.getInstance().dbHelper.getWritableDatabase();
        super.runTask();
    }
}
