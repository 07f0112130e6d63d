/*
 * Recognises cancel intents by action and by the type field of a JSON extra's config, then builds
 * a PushTaskInfo from string extras. The task's count serves as the notification id:
 * cancelNotification removes it from the system NotificationManager and from the client's
 * NotificationDisplayer when one exists. onAfterHandle reports the cancellation using the
 * statistics nested in the task's detail. Both hooks cast the parsed object to PushTaskInfo.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushClientHolder;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.config.PushMessage;
import com.meizu.cloud.pushsdk.handler.config.PushTaskInfo;
import com.meizu.cloud.pushsdk.handler.impl.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class NotificationCancelHandler extends BaseMessageHandler {

    public NotificationCancelHandler(Context context, HandlerCallback handlerCallback) {
        super(context,handlerCallback);
    }

    @Override
    public void onAfterHandle(Object t) {
        PushTaskInfo pushTaskInfo = (PushTaskInfo) t;
        reportCancel(pushTaskInfo);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseCancel(intent);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(),H4c5f673a._se_v1("").intern());
        String json = intent.getStringExtra(H4c5f673a._se_v1("").intern());

        // Stays 0 when the JSON extra is empty or its config is null, so such intents compare as
        // the string "0".
        int type = 0;
        PushMessage pushMessage;
        // The short-circuit means parseJson only runs on a non-empty string, and the assignment
        // inside the condition lets the config be read without parsing twice.
        if(!TextUtils.isEmpty(json) && (pushMessage = PushMessage.parseJson(json)).getConfig() != null) {
            type = pushMessage.getConfig().getType();
        }

        String action = intent.getAction();
        // The action is checked after the JSON parse, so every intent carrying the JSON extra is
        // parsed even when its action does not match.
        if (!H4c5f673a._se_v1("").intern().equals(action)) {
            return false;
        }
         // The int is compared as its decimal text, e.g. type 3 becomes "3" before matching the
         // constant.
         String compareType = String.valueOf(type);
        return H4c5f673a._se_v1("").intern().equals(compareType);
    }

    @Override
    public int getMessageType() {
        // 262144 is 2^18.
        return 262144;
    }

    @Override
    public void showNotification(Object t, NotificationCallback notificationCallback) {
        cancelNotification((PushTaskInfo) t, notificationCallback);
    }

    /**
     * Parse cancel push task info.
     *
     * @param intent the intent
     * @return the push task info
     */
    public PushTaskInfo parseCancel(Intent intent) {
        String packageName = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        String taskId = intent.getStringExtra(H4c5f673a._se_v1("")
                .intern());
        String seqId = intent.getStringExtra(H4c5f673a._se_v1("")
                .intern());
        String deviceId = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        String payMessage = getExtraPayload(intent);
        // Argument order differs from the order the extras are read: deviceId, payload,
        // packageName, seqId, taskId.
        return new PushTaskInfo(deviceId, payMessage, packageName, seqId, taskId);
    }

    /**
     * Cancel notification.
     * @param pushTaskInfo the push task info
     * @param notificationCallback the notification callback
     */
    public void cancelNotification(PushTaskInfo pushTaskInfo, NotificationCallback notificationCallback) {
        // getSystemService can return null, so the guard below ends the method without cancelling
        // anything.
        NotificationManager manager = (NotificationManager) getContext().getSystemService(H4c5f673a._se_v1("").intern());

        if (manager == null) {
            return;
        }
        String log = H4c5f673a._se_v1("").intern() + pushTaskInfo.getCount();
        DebugLogger.e(H4c5f673a._se_v1("").intern(), log);
        // The same count value is the id for both this cancel and the displayer's cancel.
        manager.cancel(pushTaskInfo.getCount());
        NotificationDisplayer displayer = PushClientHolder.getInstance(getContext()).getNotificationDisplayer();
        // The displayer is optional; without one only the system notification is removed.
        if (displayer != null) displayer.cancelNotification(pushTaskInfo.getCount());
    }

    /**
     * Only the package name comes from the task directly; device, task, sequence ids and timestamp
     * are read from getDetail().getStatistics(), so those objects must be non-null.
     */
    public void reportCancel(PushTaskInfo pushTaskInfo) {
        // 上报统计数据
        EventReporter.reportNotificationCancelled(
                getContext(), pushTaskInfo.getPackageName(),
                pushTaskInfo.getDetail().getStatistics().getDeviceId(),
                pushTaskInfo.getDetail().getStatistics().getTaskId(),
                pushTaskInfo.getDetail().getStatistics().getSeqId(),
                pushTaskInfo.getDetail().getStatistics().getPushTimestamp());
    }
}
