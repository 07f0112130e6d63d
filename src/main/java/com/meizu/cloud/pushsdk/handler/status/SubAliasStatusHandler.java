/*
 * Handles alias-subscription status intents. After a match on action and payload, it builds a
 * SubAliasStatus from a string or serialized extra. When the status code equals a decoded
 * constant, it stores the alias for this app. The status is then forwarded to the next handler.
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
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

public class SubAliasStatusHandler extends BaseMessageHandler {

    public SubAliasStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    private void saveAlias(String alias) {
        // The alias is stored under the app's own package name, not under a target package taken
        // from the intent.
        AppAuthUtils.setAlias(this.getContext(), this.getContext().getPackageName(), alias);
    }

    @Override
    public int getMessageType() {
        // Type code 2^12.
        return 4096;
    }

    public void dispatchStatus(SubAliasStatus status, NotificationCallback notificationCallback) {
        // Dropped silently when no next handler is set or the status is null.
        if (this.getNextHandler() != null && status != null) {
            this.getNextHandler().onSubAliasStatus(this.getContext(), status);
        }

    }

    @Override
    public void showNotification(Object message, NotificationCallback notificationCallback) {
        // The message must be the SubAliasStatus returned by parseMessage; any other type throws
        // ClassCastException.
        this.dispatchStatus((SubAliasStatus) message, notificationCallback);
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

    public SubAliasStatus parseStatus(Intent intent) {
        SubAliasStatus status;
        String statusExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // Text in the string extra wins. An empty or absent string extra falls back to the
        // serializable extra.
        if (!TextUtils.isEmpty(statusExtra)) {
            status = UnRegisterStatusParser.parseSubAliasStatus(statusExtra);
        } else {
            status = (SubAliasStatus)intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }

        // Only a status whose code equals the decoded constant updates the stored alias; any other
        // code leaves it unchanged. Calling equals on the constant keeps a null code from
        // throwing.
        if (StringDecoder._se_v1("").intern().equals(status.getCode())) {
            this.saveAlias(status.getAlias());
        }

        return status;
    }
}
