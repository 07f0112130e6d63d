/*
 * Writes PushState.delayDeadline, as a decimal string, under config key 8 through
 * ConfigStore.saveString. It uses the writable database that DbTask.runTask assigns before it
 * runs.
 */
package com.igexin.push.core.storage2;

import com.igexin.push.core.PushState;
import com.igexin.push.task.DbTask;

public class DelayDeadlineSaveTask extends DbTask {

    private static final int KEY_DELAY_DEADLINE = 8;

    public DelayDeadlineSaveTask(ConfigStore store) {
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(database, KEY_DELAY_DEADLINE, String.valueOf(PushState.delayDeadline));
    }
}
