/*
 * Handles the type 1048576 arrival intent. parseMessageV3 reads a Parcelable MessageV3 extra.
 * dispatchMessage first records and reports any advertisement package. It then passes the message
 * to the next handler's onNotificationReceived when it has a title and content, reports delivery
 * through onBeforeHandle, and finally calls reportAdvertisementShown. A null message stops
 * dispatch before any reporting.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.EventReporter;

public class ReceivedMessageHandler extends BaseMessageHandler {

    private Context context;

    public ReceivedMessageHandler(Context context, HandlerCallback nextHandler) {
        super(context, nextHandler);
        this.context = context;
    }

    /**
     * 判断是否有广告
     *
     */
    private void reportAdvertisement(MessageV3 messageV3) {
        // This is skipped when there is no advertisement option or its ad package is empty.
        // Otherwise the auth record gets the current time in milliseconds, and the upload sends
        // the ad install package from a separate getter.
        if (messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
          AppAuthUtils.recordAuth(context, messageV3.getAdvertisementOption().getAdPackage(), System.currentTimeMillis());
          EventReporter.uploadAdvertisement(context, messageV3.getAdvertisementOption().getAdInstallPackage(),
                messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
        }
    }

    @Override
    public int getMessageType() {
        return 1048576;
    }

    public void dispatchMessage(final MessageV3 messageV3, NotificationCallback callback) {
        if (messageV3 == null) {
            return;
        }
        reportAdvertisement(messageV3);
        if (!TextUtils.isEmpty(messageV3.getTitle()) && !TextUtils.isEmpty(messageV3.getContent()) && getNextHandler() != null) {
            getNextHandler().onNotificationReceived(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
        onBeforeHandle(messageV3);
        reportAdvertisementShown(context, messageV3);
    }

    @Override
    public void showNotification(Object messageV3, NotificationCallback callback) {
        dispatchMessage((MessageV3) messageV3, callback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String actionType = intent.getAction();
        if (H4c5f673a._se_v1("").intern().equals(actionType)) {
            String appId = getExtraPayload(intent);
            return H4c5f673a._se_v1("").intern().equals(appId);
        }
        return false;
    }

    @Override
    public void onBeforeHandle(Object messageV3) {
        reportDelivery((MessageV3) messageV3);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }


    /**
     * 上报数据
     */
    public void reportDelivery(final MessageV3 messageV3) {
        // Delivery sends the message's device id as is, without the getAppId fallback that the
        // arrival report in ActivityMessageHandler uses.
        final String packageName = messageV3.getUploadDataPackageName();
        EventReporter.uploadDelivery(
                getContext(), packageName , messageV3.getDeviceId(),
                messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp()
        );
    }


    /**
     * Returns null when the extra is absent, and dispatchMessage then does nothing.
     */
    public MessageV3 parseMessageV3(Intent intent) {
      return intent.getParcelableExtra(H4c5f673a._se_v1("").intern());
    }
}
