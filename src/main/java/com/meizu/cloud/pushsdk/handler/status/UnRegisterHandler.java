/*
 * Handles unregister-status messages. It matches intents by a fixed action and extra payload, then
 * builds an UnRegisterStatus from a string extra through the parser, or from a serializable extra
 * when the string is empty or missing. A successful unregister clears the stored authorization for
 * this app's package while parsing. When shown, the status is passed to the next handler in the
 * chain.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

public class UnRegisterHandler extends BaseMessageHandler {

    public UnRegisterHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 1024;
    }

    public void dispatchUnRegister(UnRegisterStatus unRegisterStatus, NotificationCallback callback) {
        // Needs both a next handler and a non-null status; the callback argument is not used.
        if (getNextHandler() != null && unRegisterStatus != null) {
            getNextHandler().dispatch(getContext(), unRegisterStatus);
        }
    }

    @Override
    public void showNotification(Object message, NotificationCallback callback) {
        dispatchUnRegister((UnRegisterStatus) message, callback);
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String action = intent.getAction();
        // A match needs the expected action and the expected payload value; any other intent is
        // rejected.
        if (H4c5f673a._se_v1("").intern().equals(action)) {
            String push_source = getExtraPayload(intent);
            if (H4c5f673a._se_v1("").intern().equals(push_source)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String unRegisterStatusString = intent.getStringExtra(H4c5f673a._se_v1("").intern());
        UnRegisterStatus unRegisterStatus;
        // The string form takes priority, and the serializable extra is read only when the string
        // is empty or missing.
        if (!TextUtils.isEmpty(unRegisterStatusString)) {
            unRegisterStatus = UnRegisterStatusParser.parseUnRegisterStatus(unRegisterStatusString);
        } else {
            unRegisterStatus = (UnRegisterStatus) intent.getSerializableExtra(H4c5f673a._se_v1("").intern());
        }
        // Authorization is cleared only on a successful unregister, with an empty string as the
        // middle argument and the current package name; a null or failed status leaves it in
        // place.
        if (unRegisterStatus != null && unRegisterStatus.isUnRegisterSuccess()) {
            AppAuthUtils.clearAuthorization(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }

}
