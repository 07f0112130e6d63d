/*
 * Posts, cancels and withdraws this app's notifications through NotificationManager.
 * pushNotification builds a notification from an item and preloaded images and posts it with the
 * message id as the notification id. repealNotifyById finds a shown notification with that id and
 * cancels it. Both methods convert the id with the same int cast, so the ids stay matched.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.model.InsideNotificationItem;

import java.util.List;

public final class NotifyAdapterUtil {
    private static final String CHANNEL_ID = H4c5f673a._se_v1("").intern();

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void pushNotification(Context context, List<Bitmap> images, InsideNotificationItem item) {
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, a channel is required. Creating it on every post is allowed, because
            // an existing channel id is kept and only its name is updated to the app label.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification when the user taps it.
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(item.getTitle()).setContentText(item.getContent()).setAutoCancel(true);
        // Index 0 is the large icon and index 1 the big picture. Either may be null and is then
        // left off, but the list must hold at least two entries.
        if (images.get(0) != null) {
            builder.setLargeIcon(images.get(0));
        }
        if (images.get(1) != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(images.get(1)));
        }
        // The cast keeps only the low 32 bits, so msgId 4294967297 becomes notification id 1.
        manager.notify((int) item.getMsgId(), builder.build());
    }

    public static void cancelNotify(Context context) {
        manager(context).cancelAll();
    }

    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = manager(context);
        // getActiveNotifications lists only this app's shown notifications. The first one with a
        // matching id is cancelled and true is returned; if none matches, false is returned.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) id) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }
}
