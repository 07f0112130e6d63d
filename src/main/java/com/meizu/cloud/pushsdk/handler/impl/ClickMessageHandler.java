/*
 * Handles the type 131072 click intent. matchesIntent accepts it only when the action and extra
 * payload both equal fixed strings. parseMessageV3 reads the message from a JSON string extra, or
 * from a Parcelable extra when that string is empty. dispatchMessage forwards the result to the
 * next handler's onNotificationClicked. Unlike the open and receive handlers, it needs no title or
 * content and makes no reporting calls.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class ClickMessageHandler extends BaseMessageHandler {

    public ClickMessageHandler(Context context, HandlerCallback nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getMessageType() {
        return 131072;
    }

    /**
     * Nothing happens when there is no next handler or the message is null.
     */
    public void dispatchMessage(final MessageV3 messageV3, NotificationCallback callback) {
        if (getNextHandler() != null && messageV3 != null) {
            getNextHandler().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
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
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    /**
     * A missing Parcelable extra yields null, which dispatchMessage then ignores.
     */
    public MessageV3 parseMessageV3(Intent intent) {
        String messageJson = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        if (!TextUtils.isEmpty(messageJson)) {
            return MessageSerializer.parse(messageJson);
        } else {
            return intent.getParcelableExtra(H4c5f673a._se_v1("").intern());
        }
    }
}
