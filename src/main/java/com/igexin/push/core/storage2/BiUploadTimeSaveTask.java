/*
 * Writes PushState.lastBiUploadTime, as a decimal string, under config key 32 through
 * ConfigStore.saveString. It uses the database field that DbTask.runTask fills before it runs the
 * task.
 */
package com.igexin.push.core.storage2;

import com.igexin.push.core.PushState;
import com.igexin.push.task.DbTask;

public class BiUploadTimeSaveTask extends DbTask {

    private static final int KEY_BI_UPLOAD_TIME = 32;

    public BiUploadTimeSaveTask(ConfigStore store) {
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(database, KEY_BI_UPLOAD_TIME, String.valueOf(PushState.lastBiUploadTime));
    }
}
