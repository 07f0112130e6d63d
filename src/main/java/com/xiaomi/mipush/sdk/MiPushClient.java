/*
 * Cancels every notification this app has posted, through NotificationManager.cancelAll on the
 * system service.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public final class MiPushClient {
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
