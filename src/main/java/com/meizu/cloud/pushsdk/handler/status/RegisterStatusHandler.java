/*
 * Handles register-status intents from the push service. Once an intent matches, it builds a
 * RegisterStatus from a string extra or a serialized extra, records any push ID with its expiry,
 * and forwards the status to the next handler in the chain. After handling, it schedules a
 * background task that fetches a token for the push service package only when a refresh flag is
 * set.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedThreadExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class RegisterStatusHandler extends BaseMessageHandler {

    public RegisterStatusHandler(Context context, HandlerCallback callback) {
        super(context, callback);
    }

    /**
     * Static entry point for the background task. It runs the token check synchronously on
     * whatever thread calls it.
     */
    public static void runSync(RegisterStatusHandler handler) {
        handler.retrieveToken();
    }

    // Fetches and stores a token for the push service package once a refresh is pending and none is stored yet.
    private void retrieveToken() {
        String servicePackageName = MzSystemUtils.getMzPushServicePackageName(this.getContext());

        if(AppAuthUtils.shouldRefreshToken(this.getContext(), servicePackageName)) {
            // The refresh flag is cleared before the stored-token check and before the request.
            // Each time the flag is set, at most one request is made, and an empty result is not
            // retried until the flag is set again.
            AppAuthUtils.setShouldRefreshToken(this.getContext(), servicePackageName, false);
            if(!TextUtils.isEmpty(AppAuthUtils.getToken(this.getContext(), servicePackageName))) {
                return;
            }

            String token = this.requestToken();
            if(!TextUtils.isEmpty(token)) {
                AppAuthUtils.saveToken(this.getContext(), servicePackageName, token);
            }
        }

    }

    @Override
    public int getMessageType() {
        // Type code for register status. The handlers in this package each return a different
        // power of two; this one is 2^9.
        return 512;
    }

    public void submitRegisterTask(RegisterStatus status) {
        // Runs the token check on a CachedThreadExecutor thread, so intent handling returns
        // without waiting for it.
        CachedThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegisterStatusHandler.runSync(RegisterStatusHandler.this);
            }
        });
    }

    public void dispatchStatus(RegisterStatus status, NotificationCallback notificationCallback) {
        // The status is dropped without notice when no next handler is set or the status is null.
        if (this.getNextHandler() != null && status != null) {
            this.getNextHandler().onRegisterStatus(this.getContext(), status);
        }

    }

    @Override
    public void showNotification(Object message, NotificationCallback notificationCallback) {
        // The message must be the RegisterStatus that parseMessage produced; any other type throws
        // ClassCastException.
        this.dispatchStatus((RegisterStatus) message, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // A null action gives false, because equals is called on the decoded constant rather than
        // on the action.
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

    @Override
    public void onAfterHandle(Object message) {
        // Token retrieval is scheduled only after the status has been handled.
        this.submitRegisterTask((RegisterStatus) message);
    }

    public RegisterStatus parseStatus(Intent intent) {
        String statusExtra = intent.getStringExtra(StringDecoder._se_v1("").intern());
        RegisterStatus status;
        // A non-empty string extra takes priority and is parsed as text. Otherwise the status is
        // read from a serializable extra under a second key.
        if(!TextUtils.isEmpty(statusExtra)) {
            status = UnRegisterStatusParser.parseRegisterStatus(statusExtra);
        } else {
            status = (RegisterStatus)intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        }

        if(!TextUtils.isEmpty(status.getPushId())) {
            AppAuthUtils.savePushId(this.getContext(), status.getPushId(), this.getContext().getPackageName());
            // Expiry is stored in epoch seconds: current millis divided by 1000, plus
            // getExpireTime, then narrowed to int. For example, 5,000,000 ms now and an expire
            // time of 3,600 store 8,600. Both values are keyed by this app's own package name.
            AppAuthUtils.savePushIdExpireTime(this.getContext(), (int)(System.currentTimeMillis() / 1000L + status.getExpireTime()), this.getContext().getPackageName());
        }

        return status;
    }
}
