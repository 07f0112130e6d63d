/*
 * Tracks the notification ids it has displayed and cancels only those through the system
 * NotificationManager. display records an id without posting anything. cancelNotification acts
 * only on a recorded id and removes it, so a second cancel does nothing.
 */
package com.meizu.cloud.pushsdk.handler.impl.notification;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class NotificationDisplayer {
    private final Context context;
    private final Set<Integer> displayedIds = new HashSet<Integer>();

    public NotificationDisplayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void display(int notifyId) {
        displayedIds.add(notifyId);
    }

    public synchronized void cancelNotification(int notifyId) {
        if (displayedIds.remove(notifyId)) {
            context.getSystemService(NotificationManager.class).cancel(notifyId);
        }
    }
}
