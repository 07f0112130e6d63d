/*
 * Repeating singleton task that a holder class builds on first access. Each run resends cached
 * messages, deletes expired logs, sends a ping, reports device info, cleans the cache when due,
 * and then schedules itself again after PushConfig.pollInterval milliseconds. register submits it
 * to the TaskScheduler.
 */
package com.igexin.push.cache.expire;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.cache.CacheCleaner;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.handler.MessageHandler;

import java.util.concurrent.TimeUnit;

public final class PollingTask extends BaseTask {

    public static final class InstanceHolder {
        private static final PollingTask INSTANCE = new PollingTask();

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }

    private final CacheCleaner cleaner = new CacheCleaner();

    private PollingTask() {
        super(0L, (byte) 0);
        this.repeating = true;
    }

    public void register() {
        TaskScheduler.getInstance().submit(this, false, true);
    }

    @Override
    public void run() {
        MessageHandler.resendCachedMessages();
        MessageHandler.deleteExpiredLogs();
        MessageHandler.sendPing();
        MessageHandler.getInstance().reportDeviceInfo();
        if (cleaner.isExpired()) {
            cleaner.clean();
            // Resetting the timestamp after cleaning means the next clean waits until isExpired
            // reports true again.
            cleaner.setTimestamp(System.currentTimeMillis());
        }
        // Rescheduling comes last, so an exception in any earlier step skips it.
        schedule(PushConfig.pollInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
