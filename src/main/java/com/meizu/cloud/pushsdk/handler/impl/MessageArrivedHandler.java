/*
 * Handles push intents whose action and payload extra both equal fixed constants, and treats the
 * intent's parcelable extra as a MessageV3. The parseMessage result is the object that
 * showNotification and onAfterHandle receive, and both cast it back to MessageV3. showNotification
 * forwards the message to any next handler, dispatches the notification and reports an
 * advertisement shown. onAfterHandle sends an arrival report built from the message's package,
 * device, task, sequence and timestamp fields.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class MessageArrivedHandler extends BaseMessageHandler {
    /**
     * Kept separately from the base class's context; only handleMessage's reportAdvertisementShown
     * call reads it, while every other method uses getContext().
     */
    private Context context;

    /**
     * Instantiates a new message arrived handler.
     * @param context the context
     * @param handlerCallback the handler callback
     */
    public MessageArrivedHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
        this.context = context;
    }

    @Override
    public void onAfterHandle(Object t) {
        // The object must be a MessageV3 or the cast throws; a null message reaches reportMessage,
        // which dereferences it without a guard.
        reportMessage((MessageV3) t);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseArrivedMessage(intent);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String action = intent.getAction();
        // Calling equals on the constant means a null action simply fails the match instead of
        // throwing.
        if (!H4c5f673a._se_v1("").intern().equals(action)) {
            return false;
        }
        String extraPayload = getExtraPayload(intent);
        // A match needs both the action and the payload extra to equal their constants; either
        // mismatch rejects the intent.
        return H4c5f673a._se_v1("").intern().equals(extraPayload);
    }

    @Override
    public int getMessageType() {
        // 128 is 2^7, distinct from the 262144 and 32768 returned by the cancel and statistics
        // handlers.
        return 128;
    }

    @Override
    public void showNotification(Object t, NotificationCallback notificationCallback) {
        handleMessage((MessageV3) t, notificationCallback);
    }

    /**
     * 进行数据上报操作
     *
     * @param message the message
     */
    public void reportMessage(MessageV3 message) {
        EventReporter.reportMessageArrived(
                getContext(),
                message.getUploadDataPackageName(),
                message.getDeviceId(),
                message.getTaskId(),
                message.getSeqId(),
                message.getPushTimestamp());
    }

    /**
     * Parse message message.
     * @param intent the intent
     * @return the message
     */
    public MessageV3 parseArrivedMessage(Intent intent) {
        // getParcelableExtra yields null when the extra is absent, and handleMessage's null guard
        // absorbs that case.
        MessageV3 message = intent.getParcelableExtra(H4c5f673a._se_v1("").intern());
        return message;
    }

    /**
     * Handle message.
     * @param message the message
     * @param callback the notification callback
     */
    public void handleMessage(MessageV3 message, NotificationCallback callback) {
        // A missing message skips all three steps below: no forwarding, no notification and no
        // advertisement report.
        if (message == null) {
            return;
        }
        // 分发给下一个处理器
        if (getNextHandler() != null){
            // 如果是有用户侧自己处理
            getNextHandler().onMessage(getContext(),MzPushMessage.fromMessageV3(message));
        }
        // 发送通知栏消息
        dispatchNotification(message);
        // Runs after dispatchNotification whether or not a next handler consumed the message.
        reportAdvertisementShown(context,message);
    }
}
