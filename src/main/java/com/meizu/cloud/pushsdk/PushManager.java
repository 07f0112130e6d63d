package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;

public class PushManager {

    public static void clearNotification(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
