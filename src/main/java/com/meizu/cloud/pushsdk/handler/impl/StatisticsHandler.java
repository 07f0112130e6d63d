/*
 * Handles statistics intents matched by action and payload constants, rebuilding a MessageV3 from
 * string, boolean and long extras and wrapping it with tag, priority and attempts.
 * showNotification records the wrapper's priority as a notification id for the message's upload
 * package through NotificationHelper. onAfterHandle picks one of four EventReporter state reports
 * by the attempts value, each receiving the same package, device, task, sequence, timestamp and
 * delay fields. The parsed MessageWrapper is the object both hooks cast back.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.config.MessageWrapper;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class StatisticsHandler extends BaseMessageHandler {

    public StatisticsHandler(Context context, HandlerCallback handlerCallback) {
        super(context,handlerCallback);
    }

    @Override
    public void onAfterHandle(Object t) {
         reportByCode((MessageWrapper) t);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseEvent(intent);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(),H4c5f673a._se_v1("").intern());
        String action = intent.getAction();
        // Matching needs both the action and the payload extra to equal their constants; a null
        // action fails without throwing.
        if (!H4c5f673a._se_v1("").intern().equals(action)) {
            return false;
        }
        String extraPayload = getExtraPayload(intent);
        return H4c5f673a._se_v1("").intern().equals(extraPayload);
    }

    @Override
    public int getMessageType() {
        // 32768 is 2^15.
        return 32768;
    }

    @Override
    public void showNotification(Object t, NotificationCallback notificationCallback) {
        handleEvent((MessageWrapper) t, notificationCallback);
    }

    /**
     * Parse event message wrapper.
     *
     * @param intent the intent
     * @return the message wrapper
     */
    public MessageWrapper parseEvent(Intent intent) {
        String messageType = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        String taskId = intent.getStringExtra(H4c5f673a._se_v1("")
                .intern());
        String seqId = intent.getStringExtra(H4c5f673a._se_v1("")
                .intern());
        String appPackage = intent.getStringExtra(H4c5f673a._se_v1("")
                .intern());
        String deviceId = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        String platformris = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        // Absent extras fall back to false and 0 here, so a plain intent yields a non-forced
        // message with no report delay.
        boolean forceNotification = intent.getBooleanExtra(H4c5f673a._se_v1("").intern(), false);
        long reportDelayMillis = intent.getLongExtra(H4c5f673a._se_v1("").intern(), 0);
        String log = H4c5f673a._se_v1("").intern() + taskId +
                H4c5f673a._se_v1("").intern() + seqId +
                H4c5f673a._se_v1("").intern() + appPackage +
                H4c5f673a._se_v1("").intern() + messageType;
        DebugLogger.i(H4c5f673a._se_v1("").intern(), log);
        // The first argument is the host application's own package name, while appPackage comes
        // from the intent.
        MessageV3 message = MessageV3.parse(getContext().getPackageName(), messageType, deviceId,
                appPackage, taskId, seqId, platformris, forceNotification, reportDelayMillis);
        MessageWrapper wrapper = new MessageWrapper(message);
        String tag = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        // Priority and attempts both default to 0; a missing attempts extra therefore leads
        // reportByCode to the state-zero report.
        int priority = intent.getIntExtra(H4c5f673a._se_v1("").intern(), 0);
        int attempts = intent.getIntExtra(H4c5f673a._se_v1("").intern(), 0);
        wrapper.setPriority(priority);
        wrapper.setTag(tag);
        wrapper.setAttempts(attempts);
        return wrapper;
    }

    /**
     * Handle event.
     *
     * @param wrapper the wrapper
     * @param notificationCallback the notification callback
     */
    public void handleEvent(MessageWrapper wrapper, NotificationCallback notificationCallback) {
        String log = H4c5f673a._se_v1("").intern() + wrapper.getPriority();
        DebugLogger.e(H4c5f673a._se_v1("").intern(), log);
        // The priority doubles as the notification id, e.g. a priority extra of 5 registers id 5
        // for the message's upload package.
        NotificationHelper.addNotificationId(getContext(), wrapper.getMessage().getUploadDataPackageName(), wrapper.getPriority());
    }

    /**
     * Report by code.
     * @param wrapper the message
     */
    public void reportByCode(MessageWrapper wrapper) {
        // Only 1, 0, -1 and -2 produce a report; any other value, e.g. 2, falls through the switch
        // and nothing is sent or logged.
        switch (wrapper.getAttempts()) {
            case 1:
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                // Every branch passes the same six message fields, differing only in which
                // EventReporter state method receives them.
                EventReporter.reportStateOne(getContext(), wrapper.getMessage().getUploadDataPackageName(),
                        wrapper.getMessage().getDeviceId(),
                        wrapper.getMessage().getTaskId(),
                        wrapper.getMessage().getSeqId(),
                        wrapper.getMessage().getPushTimestamp(),
                        wrapper.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                EventReporter.reportStateZero(getContext(), wrapper.getMessage().getUploadDataPackageName(),
                        wrapper.getMessage().getDeviceId(),
                        wrapper.getMessage().getTaskId(),
                        wrapper.getMessage().getSeqId(),
                        wrapper.getMessage().getPushTimestamp(),
                        wrapper.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                EventReporter.reportStateMinusOne(getContext(), wrapper.getMessage().getUploadDataPackageName(),
                        wrapper.getMessage().getDeviceId(),
                        wrapper.getMessage().getTaskId(),
                        wrapper.getMessage().getSeqId(),
                        wrapper.getMessage().getPushTimestamp(),
                        wrapper.getMessage().getDelayedReportMillis());
                break;
            case -2:
                DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                EventReporter.reportStateMinusTwo(getContext(), wrapper.getMessage().getUploadDataPackageName(),
                        wrapper.getMessage().getDeviceId(),
                        wrapper.getMessage().getTaskId(),
                        wrapper.getMessage().getSeqId(),
                        wrapper.getMessage().getPushTimestamp(),
                        wrapper.getMessage().getDelayedReportMillis());
                break;
        }
    }
}
