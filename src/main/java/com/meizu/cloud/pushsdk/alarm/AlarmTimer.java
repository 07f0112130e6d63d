/*
 * Runs a Runnable once after a delay through the system alarm service. start registers an
 * AlarmReceiver, wraps a broadcast in a one-shot PendingIntent and sets an exact alarm that may
 * fire while the device is idle. When the broadcast arrives, the receiver clears its registration
 * and runs the task. The ready flag is shared by start, cancel and the receiver: it stays false
 * while an alarm is pending and becomes true again after the alarm fires or is cancelled.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private AlarmReceiver receiver;
    private Runnable task;
    private long delayMillis;
    private int alarmType;
    /**
     * True when no alarm is pending. start only schedules when this is true.
     */
    private boolean ready;
    /**
     * Start time in milliseconds as text. It is used only to tag log lines so that start, cancel
     * and fire entries can be matched up.
     */
    private String timestamp;

    public AlarmTimer(Context context, Runnable task, long delayMillis) {
        this(context, task, delayMillis, true);
    }

    /**
     * With wakeUp true the alarm wakes the device (RTC_WAKEUP). Otherwise it uses RTC and waits
     * until the device is awake. Both types use wall-clock time.
     */
    public AlarmTimer(Context context, Runnable task, long delayMillis, boolean wakeUp) {
        // Keeps the application context rather than the caller's, since receivers are registered
        // and unregistered on it.
        this.context = context.getApplicationContext();
        this.task = task;
        this.delayMillis = delayMillis;
        this.alarmType = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        ready = true;
    }

    /**
     * Sets the field to null so a second call does nothing. Failures are logged, not thrown.
     */
    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    public boolean start() {
        if (!ready) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }

        // Cleared before scheduling, so a repeated start returns false until the alarm fires or
        // cancel is called.
        ready = false;

        // The receiver is registered before the alarm is set, so the broadcast cannot arrive with
        // no listener.
        receiver = new AlarmReceiver();
        context.registerReceiver(receiver, new IntentFilter(StringDecoder._se_v1("").intern()));

        timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // The trigger is the current time plus the delay: a start at time T with delayMillis 30000
        // fires at T + 30000 ms.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + timestamp);

        return true;
    }

    public void cancel() {
        // Cancels only when an alarm was scheduled and has not fired. A true ready flag means
        // nothing is pending.
        if (alarmManager != null && pendingIntent != null && !ready) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + timestamp);
            alarmManager.cancel(pendingIntent);
        }
        // Always resets and unregisters, so the timer can be started again.
        ready = true;
        unregisterReceiver();
    }

    public class AlarmReceiver extends BroadcastReceiver {

        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(StringDecoder._se_v1("").intern())) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + timestamp);
                // State is reset before the task runs, so the task itself may call start again.
                ready = true;
                unregisterReceiver();
                task.run();
            }
        }
    }

}
