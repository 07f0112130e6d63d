/*
 * Receives a push id from an intent, saves it for this app's package and forwards it to the next
 * handler. parseString stores the id together with an expire time of 0 and returns it.
 * showNotification then passes that String on to onPushIdReceived.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

public class PushIdHandler extends BaseMessageHandler {

    public PushIdHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 16;
    }

    @Override
    public void showNotification(Object paramT, NotificationCallback notificationCallback) {
        handleString((String) paramT, notificationCallback);
    }

    public void handleString(String pushId, NotificationCallback notificationCallback) {
        // Nothing happens when no next handler is set. A null pushId is forwarded unchanged.
        if (getNextHandler() != null) getNextHandler().onPushIdReceived(getContext(), pushId);
    }

    @Override
    public boolean matchesIntent(Intent paramIntent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Uses the same two-action shape as BooleanStatusHandler. Here the second action needs the
        // string extra to be non-empty.
        return StringDecoder._se_v1("").intern().equals(paramIntent.getAction()) || (StringDecoder._se_v1("").intern().equals(paramIntent.getAction()) && !TextUtils.isEmpty(paramIntent.getStringExtra(StringDecoder._se_v1("").intern())));
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseString(paramIntent);
    }

    public String parseString(Intent intent) {
        String pushId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        AppAuthUtils.setPushId(getContext(), pushId, getContext().getPackageName());
        // The expire time is written as 0 each time an id is stored.
        AppAuthUtils.setPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return pushId;
    }
}
