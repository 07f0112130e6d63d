/*
 * Lazily creates a single holder that owns a NotificationDisplayer.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.impl.notification.NotificationDisplayer;

public class PushClientHolder {
    private static PushClientHolder instance;
    private final NotificationDisplayer notificationDisplayer;

    private PushClientHolder(Context context) {
        notificationDisplayer = new NotificationDisplayer(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one displayer. The context from the
     * first call is the one the displayer keeps; later contexts are ignored.
     */
    public static synchronized PushClientHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PushClientHolder(context);
        }
        return instance;
    }

    public NotificationDisplayer getNotificationDisplayer() {
        return notificationDisplayer;
    }
}
