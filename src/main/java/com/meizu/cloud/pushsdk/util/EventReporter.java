/*
 * Reports push lifecycle events. Each public method passes an event-name constant and the message
 * identifiers to one helper, which builds a tracker payload and hands it to the tracking client.
 * This happens either on the calling thread or after a delay on the shared scheduled executor.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.d.a.TrackerPayload;
import com.meizu.cloud.pushsdk.push.PushClientFactory;
import com.meizu.cloud.pushsdk.support.executor.pool.ExecutorProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EventReporter {

    /**
     * The payload is built on the caller's thread before any delay, so it holds the argument
     * values as they were at call time.
     */
    private static void report(final Context context, String event, String packageName, String deviceId,
                               String taskId, String seqId, String pushTimestamp, long delayMillis) {
        // Six entries are added in a fixed order: the event name, package name, device id, task
        // id, sequence id and push timestamp.
        final TrackerPayload payload = new TrackerPayload();
        payload.add(H4c5f673a._se_v1("").intern(), event);
        payload.add(H4c5f673a._se_v1("").intern(), packageName);
        payload.add(H4c5f673a._se_v1("").intern(), deviceId);
        payload.add(H4c5f673a._se_v1("").intern(), taskId);
        payload.add(H4c5f673a._se_v1("").intern(), seqId);
        payload.add(H4c5f673a._se_v1("").intern(), pushTimestamp);
        Runnable track = new Runnable() {
            @Override
            public void run() {
                // The tracking client is created only when the runnable runs, so for delayed
                // events that happens on the executor thread.
                PushClientFactory.createInstance(context, null, null).track(payload);
            }
        };
        // A delay of zero or less runs the report immediately on the calling thread. The cast
        // works because ExecutorProvider returns a ScheduledThreadPoolExecutor.
        if (delayMillis > 0) {
            ((ScheduledExecutorService) ExecutorProvider.getExecutor()).schedule(track, delayMillis, TimeUnit.MILLISECONDS);
        } else {
            track.run();
        }
    }

    public static void uploadArrived(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp) {
        // This method and the five after it always pass a delay of 0, so they report synchronously
        // on the caller's thread.
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportMessageArrived(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String pushTimestamp) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadDelivery(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String pushTimestamp) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadAdvertisement(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportNotificationCancelled(Context context, String packageName, String deviceId,
                                                   String taskId, String seqId, String pushTimestamp) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadThroughMessageEvent(Context context, String packageName, String deviceId,
                                                 String taskId, String seqId, String pushTimestamp) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadClickEvent(Context context, String packageName, String deviceId, String taskId,
                                        String seqId, String pushTimestamp, long delayMillis) {
        // This method and the six after it forward the caller's delay, so a positive value defers
        // the report by that many milliseconds.
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void uploadShowEvent(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void upload(Context context, String packageName, String deviceId, String taskId,
                              String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateOne(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateZero(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusOne(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusTwo(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp, long delayMillis) {
        report(context, H4c5f673a._se_v1("").intern(), packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }
}
