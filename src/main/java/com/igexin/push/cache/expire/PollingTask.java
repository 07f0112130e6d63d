package com.igexin.push.cache.expire;

import com.igexin.b.a.d.g;
import com.igexin.push.config.PushConfig3;

import java.util.concurrent.TimeUnit;

public final class PollingTask extends BaseTask {

    public static final class InstanceHolder {
        private static final PollingTask INSTANCE = new PollingTask();

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }

    private PollingTask() {
        super(0L, (byte) 0);
        this.repeating = true;
    }

    public void register() {
        g.getInstance().submit(this, false, true);
    }

    @Override
    public void run() {
        schedule(PushConfig3.pollInterval, TimeUnit.MILLISECONDS);
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
