/*
 * Recognises string-message intents by action and extra payload, reads the message text from a
 * string extra, and passes it to the next handler in the chain.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class StringExtraHandler extends BaseMessageHandler {

    public StringExtraHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 2^14, different from the other handlers in this package.
        return 16384;
    }

    @Override
    public void showNotification(Object message, NotificationCallback notificationCallback) {
        this.dispatchString((String) message, notificationCallback);
    }

    public void dispatchString(String message, NotificationCallback notificationCallback) {
        // Nothing is forwarded when there is no next handler, or when the extra was missing and
        // parsing returned null.
        if (this.getNextHandler() != null && message != null) {
            this.getNextHandler().onStringMessage(this.getContext(), message);
        }

    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the extra payload must equal their decoded constants for a match; a
        // null action simply fails.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String payload = this.getExtraPayload(intent);
            return StringDecoder._se_v1("").intern().equals(payload);
        } else {
            return false;
        }
    }

    @Override
    public Object parseMessage(Intent intent) {
        return this.parseString(intent);
    }

    public String parseString(Intent intent) {
        // Returns null when the extra is absent, and dispatchString then skips it.
        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        return message;
    }
}
