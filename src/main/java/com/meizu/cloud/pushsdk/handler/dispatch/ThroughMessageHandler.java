/*
 * Handles through messages. matchesIntent selects the intent. parseThroughMessage either forwards
 * the raw intent to the next handler or builds a MessageV3 from extras. handleThroughMessage
 * delivers the text twice, once plain and once with a JSON payload. onAfterHandle uploads a
 * through-message event. When parseThroughMessage takes the raw-intent path it returns null, and
 * both handleThroughMessage and reportThroughMessage then do nothing.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.config.NotificationPayload;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class ThroughMessageHandler extends BaseMessageHandler {

    public ThroughMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 8;
    }

    public void handleThroughMessage(MessageV3 messageV3, NotificationCallback notificationCallback) {
        // Needs a next handler, a message and non-empty through text. A null message here comes
        // from the raw-intent path of parseThroughMessage.
        if (getNextHandler() != null && messageV3 != null && !TextUtils.isEmpty(messageV3.getThroughMessage())) {
            getNextHandler().onThroughMessage(getContext(), messageV3.getThroughMessage());
            // The second callback gets the same text plus a JSON object holding the task id, seq
            // id, timestamp and device id.
            getNextHandler().onThroughMessageWithData(getContext(), messageV3.getThroughMessage(),
                    NotificationPayload.newBuilder()
                            .setTaskId(messageV3.getTaskId())
                            .setSeqId(messageV3.getSeqId())
                            .setPushTimestamp(messageV3.getPushTimestamp())
                            .setDeviceId(messageV3.getDeviceId())
                            .build().toJson());
        }
    }

    @Override
    public void showNotification(Object paramT, NotificationCallback notificationCallback) {
        handleThroughMessage((MessageV3) paramT, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent paramIntent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Returns false when checkSetting with 1 fails for the target package, and no action is
        // checked in that case.
        if (!checkSetting(1, getTargetPackage(paramIntent)))
            return false;
        if (StringDecoder._se_v1("").intern().equals(paramIntent.getAction())) {
            String payload = getExtraPayload(paramIntent);
            String str = StringDecoder._se_v1("").intern();
            // The same constant is both the accepted payload value and, below, the key of the
            // string extra that is read when the payload is empty.
            if (str.equals(payload)) return true;

            if (TextUtils.isEmpty(getExtraPayload(paramIntent))) {
                String str1 = paramIntent.getStringExtra(str);
                // With an empty payload, the intent matches when that extra is non-empty and
                // isTargetPackage returns false for it.
                if (!TextUtils.isEmpty(str1) && !isTargetPackage(str1)) {
                    return true;
                }
            }

        }
        // Every case not matched above, including the first action with no match, is decided by
        // comparing the action with one more constant.
        return StringDecoder._se_v1("").intern().equals(paramIntent.getAction());
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseThroughMessage(paramIntent);
    }

    @Override
    public void onAfterHandle(Object paramObject) {
        reportThroughMessage((MessageV3) paramObject);
    }

    public void reportThroughMessage(MessageV3 message) {
        // No event is uploaded unless the message has both a device id and a task id.
        if (message != null && !TextUtils.isEmpty(message.getDeviceId()) && !TextUtils.isEmpty(message.getTaskId())) {
            String str = parseInnerMessage(message.getThroughMessage());
            // If parseInnerMessage returns a non-empty string, that string takes the place of the
            // upload package name in the event. Otherwise the package name is sent.
            if (!TextUtils.isEmpty(str))
                EventReporter.uploadThroughMessageEvent(getContext(), str, message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
            else
                EventReporter.uploadThroughMessageEvent(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent paramIntent) {
        MessageV3 messageV3 = new MessageV3();
        String str = paramIntent.getAction();
        if (StringDecoder._se_v1("").intern().equals(str)) {
            // For this action the intent goes straight to onIntentMessage and null is returned, so
            // no MessageV3 is handled or reported.
            getNextHandler().onIntentMessage(getContext(), paramIntent);
            return null;
        } else {
            messageV3.setThroughMessage(paramIntent.getStringExtra(StringDecoder._se_v1("").intern()));
            // Fields are mapped across different names: the message id fills taskId, the app id
            // fills deviceId and the push type fills seqId.
            messageV3.setTaskId(getMessageId(paramIntent));
            messageV3.setDeviceId(getAppId(paramIntent));
            messageV3.setSeqId(getPushType(paramIntent));
            messageV3.setPushTimestamp(getTimestamp(paramIntent));
            messageV3.setUploadDataPackageName(getTargetPackage(paramIntent));
            return messageV3;
        }

    }
}
