package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushsdk.d.a.c;
import com.meizu.cloud.pushsdk.push.PushClientFactory;
import com.meizu.cloud.pushsdk.support.executor.pool.ExecutorProvider;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FileUploader {

    private static void report(final Context context, String event, String packageName, String deviceId,
                               String taskId, String seqId, String pushTimestamp, long delayMillis) {
        final c payload = new c();
        payload.a("event", event);
        payload.a("packageName", packageName);
        payload.a("deviceId", deviceId);
        payload.a("taskId", taskId);
        payload.a("seqId", seqId);
        payload.a("pushTimestamp", pushTimestamp);
        Runnable track = new Runnable() {
            @Override
            public void run() {
                PushClientFactory.getInstance(context, true).track(payload);
            }
        };
        if (delayMillis > 0) {
            ((ScheduledExecutorService) ExecutorProvider.getExecutor()).schedule(track, delayMillis, TimeUnit.MILLISECONDS);
        } else {
            track.run();
        }
    }

    public static void uploadArrived(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp) {
        report(context, "open", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportMessageArrived(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String pushTimestamp) {
        report(context, "arrived", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadDelivery(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String pushTimestamp) {
        report(context, "delivery", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadAdvertisement(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp) {
        report(context, "advertisement", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportNotificationCancelled(Context context, String packageName, String deviceId,
                                                   String taskId, String seqId, String pushTimestamp) {
        report(context, "cancel", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadThroughMessageEvent(Context context, String packageName, String deviceId,
                                                 String taskId, String seqId, String pushTimestamp) {
        report(context, "through", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void uploadClickEvent(Context context, String packageName, String deviceId, String taskId,
                                        String seqId, String pushTimestamp, long delayMillis) {
        report(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void uploadShowEvent(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp, long delayMillis) {
        report(context, "show", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void upload(Context context, String packageName, String deviceId, String taskId,
                              String seqId, String pushTimestamp, long delayMillis) {
        report(context, "receive", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateOne(Context context, String packageName, String deviceId, String taskId,
                                      String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateZero(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state0", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusOne(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state-1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportStateMinusTwo(Context context, String packageName, String deviceId, String taskId,
                                           String seqId, String pushTimestamp, long delayMillis) {
        report(context, "state-2", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }
}
