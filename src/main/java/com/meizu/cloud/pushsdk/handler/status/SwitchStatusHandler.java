/*
 * Handles push-switch status intents. After matching action and payload, it builds a
 * PushSwitchStatus from a string or serialized extra. When the status code equals a decoded
 * constant, it logs the result and stores the notification-message and through-message switches
 * for the package named in the intent. The status is then forwarded to the next handler.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

public class SwitchStatusHandler extends BaseMessageHandler {

    public SwitchStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    @Override
    public int getMessageType() {
        // Type code 2^8.
        return 256;
    }

    public void dispatchStatus(PushSwitchStatus status, NotificationCallback notificationCallback) {
        // The status is forwarded only when a next handler exists and the status is non-null.
        if (this.getNextHandler() != null && status != null) {
            this.getNextHandler().onPushSwitchStatus(this.getContext(), status);
        }

    }

    @Override
    public void showNotification(Object message, NotificationCallback notificationCallback) {
        // The message must be the PushSwitchStatus returned by parseMessage; any other type throws
        // ClassCastException.
        this.dispatchStatus((PushSwitchStatus) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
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

    public PushSwitchStatus parseStatus(Intent intent) {
        PushSwitchStatus status;
        String statusExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra is parsed as text; otherwise the serializable extra is used.
        if (!TextUtils.isEmpty(statusExtra)) {
            status = UnRegisterStatusParser.parsePushSwitchStatus(statusExtra);
        } else {
            status = (PushSwitchStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }

        if (StringDecoder._se_v1("").intern().equals(status.getCode())) {
            // The switches are keyed by the target package read from the intent, unlike the alias
            // handler, which uses this app's own package.
            String targetPackage = this.getTargetPackage(intent);
            String logMessage = StringDecoder._se_v1("").intern() + targetPackage + StringDecoder._se_v1("").intern() + status;
            DebugLogger.e(StringDecoder._se_v1("").intern(), logMessage);
            // Each switch is written separately from its status flag. A code other than the
            // constant leaves both stored values as they were.
            AppAuthUtils.setNotificationMessageSwitch(this.getContext(), targetPackage, status.isSwitchNotificationMessage());
            AppAuthUtils.setThroughMessageSwitch(this.getContext(), targetPackage, status.isSwitchThroughMessage());
        }


        return status;
    }
}
