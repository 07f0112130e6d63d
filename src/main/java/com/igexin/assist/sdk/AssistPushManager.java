/*
 * Forwards push commands to the manager stored in AssistSdk. It does nothing when no manager has
 * been set or when the manager reports that it is unsupported.
 */
package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

public class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        // The manager is read again on every call, so one assigned after this singleton exists
        // still takes effect.
        AbstractPushManager manager = AssistSdk.getInstance().pushManager;
        if (manager != null && manager.isSupport()) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int endHour) {
        AbstractPushManager manager = AssistSdk.getInstance().pushManager;
        if (manager != null && manager.isSupport()) {
            manager.setSilentTime(context, beginHour, endHour);
        }
    }
}
