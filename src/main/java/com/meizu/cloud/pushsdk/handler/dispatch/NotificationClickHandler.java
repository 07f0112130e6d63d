/*
 * Handles notification-click intents. matchesIntent checks a setting and then the action and
 * payload. parseMessageV3 rebuilds a MessageV3 from a serialized MPushMessage extra.
 * dispatchMessage gives that message first to the notification callback and then to the next
 * handler. onAfterHandle uploads a click event, while onSilentHandle uploads a show event built
 * from the same message fields.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class NotificationClickHandler extends AbstractMessageHandler {

    public NotificationClickHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    public void dispatchMessage(MessageV3 messageV3, final NotificationCallback notificationCallback) {
        if (notificationCallback != null) {
            notificationCallback.onNotificationClick(messageV3);
            // This runs only when a callback is given. The callback hears of the click before the
            // next handler gets an MzPushMessage built from the same MessageV3.
            getNextHandler().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }

    @Override
    public boolean matchesIntent(Intent paramIntent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Returns false at once when checkSetting with 0 fails for the intent's target package,
        // before the action is read.
        if (!checkSetting(0, getTargetPackage(paramIntent))) return false;
        if (StringDecoder._se_v1("").intern().equals(paramIntent.getAction())) {
            // Both the action and the extra payload must equal their constants. Any other action
            // or payload ends in false.
            if (StringDecoder._se_v1("").intern().equals(getExtraPayload(paramIntent))) return true;

        }
        return false;
    }

    @Override
    public void onAfterHandle(Object paramObject) {
        reportClick((MessageV3) paramObject);
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseMessageV3(paramIntent);
    }

    @Override
    public void onSilentHandle(Object paramObject) {
        // Silent handling uploads a show event rather than a click event.
        reportShow((MessageV3) paramObject);
    }

    @Override
    public void reportClick(MessageV3 message) {
        // reportClick and reportShow pass the same arguments and differ only in which
        // EventReporter upload they call.
        EventReporter.uploadClickEvent(getContext(), message.getUploadDataPackageName()
                , message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp()
                , message.getDelayedReportMillis());
    }

    @Override
    public void reportShow(MessageV3 message) {
        EventReporter.uploadShowEvent(getContext(), message.getUploadDataPackageName()
                , message.getDeviceId(), message.getTaskId(), message.getSeqId(), message.getPushTimestamp()
                , message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        MPushMessage messageV3 = (MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        // The task id comes from the deserialized MPushMessage, while the package and app id are
        // read from the intent itself.
        return MessageV3.parse(getTargetPackage(intent), getAppId(intent), messageV3.getTaskId(), messageV3);
    }
}
