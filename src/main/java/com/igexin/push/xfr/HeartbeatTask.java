/*
 * A periodic singleton task. Each run first schedules the next one after TimeConfig.INTERVAL ms,
 * then, unless paused, records network availability in PushState. When the network is connected,
 * it asks ConnectionHelper to refresh the current manager. pause stops repetition and cancels the
 * task; resume only resets the flags, and ConnectionHelper.startService submits the task right
 * after calling it.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.cache.expire.BaseTask;
import com.igexin.push.core.PushState;
import com.igexin.push.util.PushEnvironmentChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends BaseTask {

    private static final String TAG = StringDecoder._se_v1("").intern()
            + HeartbeatTask.class.getName();
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static HeartbeatTask instance;
    private boolean paused;

    private HeartbeatTask() {
        super(10L, (byte) 0);
        this.repeating = true;
    }

    private void scheduleIn(long delay) {
        this.schedule(delay, TimeUnit.MILLISECONDS);
    }

    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    @Override
    public final void run() {
        long delay = TimeConfig.INTERVAL;
        // The next run is scheduled before anything else, including on a paused run.
        this.schedule(delay, TimeUnit.MILLISECONDS);

        if (paused) {
            LogHelper.log(TAG + StringDecoder._se_v1("").intern());
            return;
        }

        LogHelper.log(TAG
                + StringDecoder._se_v1("").intern()
                + delay / 1000L
                + StringDecoder._se_v1("").intern());

        // The network state is refreshed on every unpaused run, whether or not a refresh follows.
        PushState.networkAvailable = PushEnvironmentChecker.isNetworkConnected();

        if (PushState.networkAvailable) {
            ConnectionHelper.getInstance().stopService();
        } else {
            LogHelper.log(TAG
                    + StringDecoder._se_v1("").intern()
                    + delay / 1000L
                    + StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public final int getVersion() {
        return 20150607;
    }

    public final void pause() {
        this.repeating = false;
        this.paused = true;
        cancel();
    }

    public final void resume() {
        this.paused = false;
        this.repeating = true;
        // Clearing finished lets the same instance be submitted again after a pause.
        this.finished = false;
    }
}
