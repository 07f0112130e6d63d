/*
 * Holds push-message intents until a specific broadcast arrives, then starts each one as a service
 * through a serial executor with a one-second pause before each start. The constructor registers
 * the broadcast receiver on the application context. That receiver calls flush, which silences
 * every queued intent except the last and schedules each in list order. addPending keeps at most
 * one intent per upload package name and creates the list on the first add. The list is shared by
 * the add and flush paths without any locking.
 */
package com.meizu.cloud.pushsdk.handler.delayed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingMessageQueue {
    private Context appContext;
    private List<Intent> pendingIntents;
    private BroadcastReceiver receiver;

    /**
     * Keeps only the application context, which is used both for registering the receiver and for
     * the later startService calls.
     */
    public PendingMessageQueue(Context context) {
        appContext = context.getApplicationContext();
        registerReceiver();
    }

    /**
     * Returns at once when nothing was ever added or the list is empty. Example: with intents A, B
     * and C queued, A and B are silenced, all three are scheduled in that order, and the list ends
     * empty.
     */
    private void flushPending() {
        if (pendingIntents == null || pendingIntents.size() == 0) {
            return;
        }
        int index = 0;
        // The size is read before any removal, so index can still be compared against the original
        // last position as the list shrinks.
        int size = pendingIntents.size();
        Iterator<Intent> intentIterator = pendingIntents.iterator();
        while (intentIterator.hasNext()) {
            Intent intent = intentIterator.next();
            // only the last pending message keeps its sound, lights and vibration
            if (index != (size - 1)) {
                silenceNotification(intent);
            }
            sendDelayed(intent);
            // Removing through the iterator lets the list shrink during traversal without a
            // ConcurrentModificationException.
            intentIterator.remove();
            index++;
        }
    }

    /**
     * Each intent becomes one executor task that sleeps one second and then starts the service.
     * Any exception, including an interrupted sleep, is only logged, and the intent is not queued
     * again.
     */
    private void sendDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String TAG = H4c5f673a._se_v1("").intern();
                try {
                    Thread.sleep(1000);
                    DebugLogger.d(TAG, H4c5f673a._se_v1("").intern() + String.valueOf(intent));
                    getContext(PendingMessageQueue.this).startService(intent);
                } catch (Exception e) {
                    DebugLogger.e(TAG, H4c5f673a._se_v1("").intern() + e.getMessage());
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(H4c5f673a._se_v1("").intern());
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is matched without regard to case, and any other action is
                    // ignored.
                    if (!H4c5f673a._se_v1("").intern().equalsIgnoreCase(action)) return;
                    flush(PendingMessageQueue.this);
                }
            };
        }
        appContext.registerReceiver(receiver, filter);
    }


    /**
     * Clears the sound title and turns off sound, lights and vibration on the message read from
     * the intent extra. It returns unchanged when the extra or either settings object is missing.
     */
    private void silenceNotification(Intent intent) {
        MessageV3 messageV3 = intent.getParcelableExtra(H4c5f673a._se_v1("").intern());
        if (messageV3 == null) return;
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null) {
            return;
        }
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }

    /**
     * Static accessor that the anonymous Runnable uses to reach the outer instance's context.
     */
    public static Context getContext(PendingMessageQueue pendingMessageQueue) {
        return pendingMessageQueue.appContext;
    }

    public static void flush(PendingMessageQueue pendingMessageQueue) {
        pendingMessageQueue.flushPending();
    }

    /**
     * Does nothing for a null intent or an empty package name. Example: with [A for x, B for y]
     * queued, adding C for "X" gives [B, C].
     */
    public void addPending(Intent intent, String pkgName) {
        if (intent != null && !TextUtils.isEmpty(pkgName)) {
            // an earlier pending intent for the same package is replaced
            if (pendingIntents != null) {
                Iterator<Intent> iterator = pendingIntents.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Intent pending = iterator.next();
                    MessageV3 messageV3 = pending.getParcelableExtra(H4c5f673a._se_v1("").intern());
                    // Entries without a message or an upload package name are never replaced.
                    if (messageV3 == null || messageV3.getUploadDataPackageName() == null) {
                        continue;
                    }
                    if (pkgName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                        // The removal goes through the list rather than the iterator, so the break
                        // right after it keeps the now-invalid iterator from being used again.
                        pendingIntents.remove(pending);
                        break;
                    }
                } while (true);
            } else {
                pendingIntents = new ArrayList<>();
            }
            // The new intent always goes to the end, so it becomes the last entry and keeps its
            // alerts on the next flush.
            pendingIntents.add(intent);
            String pendingIntentsStr = H4c5f673a._se_v1("").intern() + pendingIntents;
            DebugLogger.d(H4c5f673a._se_v1("").intern(), pendingIntentsStr);
        }
    }

}
