/*
 * Prunes the shared TaskCache: trim drops records older than three days, and purge drops records
 * whose count has reached the resend limit.
 */
package com.igexin.push.core;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage2.TaskCache;

public class CoreCache {

    /**
     * 259200000 ms is 72 hours, which is three days.
     */
    private static final long MAX_AGE = 259200000L;
    private static final CoreCache INSTANCE = new CoreCache();

    public static CoreCache getInstance() {
        return INSTANCE;
    }

    public void trim() {
        long now = System.currentTimeMillis();
        for (TaskRecord record : TaskCache.getInstance().records) {
            // Records with a time of 0 are kept by trim, whatever their age.
            if (record.time != 0 && now - record.time > MAX_AGE) {
                TaskCache.getInstance().remove(record.id, false);
            }
        }
    }

    public void purge() {
        for (TaskRecord record : TaskCache.getInstance().records) {
            if (record.count >= PushConfig.maxResendCount - 1) {
                TaskCache.getInstance().remove(record.id, false);
            }
        }
    }
}
