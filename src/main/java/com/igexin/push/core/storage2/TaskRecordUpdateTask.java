/*
 * Updates rows of one table with the ContentValues passed to the constructor, which DbTask keeps
 * in its values field. The rows are picked by the task id, which is bound as the only selection
 * argument.
 */
package com.igexin.push.core.storage2;

import android.content.ContentValues;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.task.DbTask;

public class TaskRecordUpdateTask extends DbTask {

    private final long taskId;

    public TaskRecordUpdateTask(TaskCache cache, ContentValues values, long taskId) {
        super(values);
        this.taskId = taskId;
    }

    @Override
    public final void execute() {
        // The id is passed through String.valueOf because SQLite selection arguments are strings,
        // so a taskId of 42 binds as "42".
        this.database.update(H4c5f673a._se_v1("").intern(), this.values,
                H4c5f673a._se_v1("").intern(), new String[]{String.valueOf(taskId)});
    }
}
