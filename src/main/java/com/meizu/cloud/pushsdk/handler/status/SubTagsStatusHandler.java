/*
 * Handles tag-subscription status intents: it matches them on action and extra payload, builds a
 * SubTagsStatus from a string or serialized extra, and forwards it to the next handler. Unlike the
 * alias and switch handlers, it stores nothing.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;

public class SubTagsStatusHandler extends BaseMessageHandler {

    public SubTagsStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 2^11.
        return 2048;
    }

    public void dispatchStatus(SubTagsStatus status, NotificationCallback notificationCallback) {
        if (this.getNextHandler() != null && status != null) {
            // The status is forwarded only when both a next handler and a non-null status exist.
            this.getNextHandler().onSubTagsStatus(this.getContext(), status);
        }

    }

    @Override
    public void showNotification(Object message, NotificationCallback notificationCallback) {
        // The message must be the SubTagsStatus returned by parseMessage; any other type throws
        // ClassCastException.
        this.dispatchStatus((SubTagsStatus) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // A null action fails the check, because equals runs on the decoded constant.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String payload = this.getExtraPayload(intent);
            return StringDecoder._se_v1("").intern().equals(payload);
        } else {
            return false;
        }
    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseStatus(intent);
    }

    public SubTagsStatus parseStatus(Intent intent) {
        String statusExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra is parsed as text. Otherwise the status comes from the
        // serializable extra, which gives null when absent, and dispatchStatus then forwards
        // nothing.
        return !TextUtils.isEmpty(statusExtra)?UnRegisterStatusParser.parseSubTagsStatus(statusExtra):(SubTagsStatus)intent.getSerializableExtra(StringDecoder._se_v1("").intern());
    }
}
