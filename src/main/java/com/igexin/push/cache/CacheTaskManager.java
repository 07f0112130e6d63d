/*
 * Submits a HistoryUploadTask bound to this manager to the TaskScheduler and returns the result of
 * the submit.
 */
package com.igexin.push.cache;

import com.igexin.b.a.d.TaskScheduler;

public final class CacheTaskManager {

    public boolean uploadHistory() {
        return TaskScheduler.getInstance().submit(new HistoryUploadTask(this), false, true);
    }
}
