/*
 * Abstract handler that turns an Intent into a MessageV3 and posts it as a system notification.
 * parseMessage hands the Intent to the subclass's parseMessageV3. showNotification expects that
 * MessageV3 back and passes it to dispatchMessage, which calls the callback's handle; the callback
 * built by createNotification then calls show. show and the click path both derive the id through
 * notifyId, so a click cancels the same id that was posted. The report and error hooks are empty
 * here and getDelay returns 0, so subclasses supply that behaviour.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public abstract class AbstractMessageHandler extends BaseMessageHandler {
    private static final String CHANNEL_ID = H4c5f673a._se_v1("").intern();

    public AbstractMessageHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    /**
     * Uses the model's notify id when NotificationModel.from yields a model, otherwise the hash
     * code of the task id's text form. Because show and the click callback both call this, a given
     * message maps to the same id in both places.
     */
    private int notifyId(MessageV3 messageV3) {
        NotificationModel model = NotificationModel.from(messageV3);
        return model != null ? model.getNotifyId() : String.valueOf(messageV3.getTaskId()).hashCode();
    }

    private void show(MessageV3 messageV3) {
        Context context = getContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification.Builder builder;
        // Where channels exist, the channel must be registered before posting, so it is created on
        // every call and the builder is bound to it; creating an already existing channel again is
        // allowed. Older systems use the constructor without a channel.
        if (MinSdkChecker.isSupportNotificationChannel()) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // The application icon is 0 when none is declared, and a notification needs a small icon,
        // so the system default app icon is used then.
        int icon = context.getApplicationInfo().icon;
        builder.setContentTitle(messageV3.getTitle())
                .setContentText(messageV3.getContent())
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setAutoCancel(true)
                .setDefaults(messageV3.getAdvanceSetting().getNotifyType().getDefaults());
        // A custom sound is set only when the helper resolves a URI for the sound title; otherwise
        // only the defaults flags set above apply.
        Uri sound = NotificationHelper.getRingtoneUri(context, messageV3.getAdvanceSettingEx().getSoundTitle());
        if (sound != null) {
            builder.setSound(sound);
        }
        // The launch intent is null for a package without a launcher activity; the notification
        // then has no content intent, so tapping it opens nothing. The explicit immutability flag
        // is required for PendingIntents on newer Android versions.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
        }
        // The id is posted first and then recorded per upload package, so the helper's record
        // matches what is shown; the click callback removes the same id.
        int id = notifyId(messageV3);
        manager.notify(id, builder.build());
        NotificationHelper.addNotificationId(context, messageV3.getUploadDataPackageName(), id);
        // The model is built again here; only when it carries a non-empty notify key is the
        // key-to-id mapping saved too.
        NotificationModel model = NotificationModel.from(messageV3);
        if (model != null && !TextUtils.isEmpty(model.getNotifyKey())) {
            AppAuthUtils.saveNotificationId(context, messageV3.getUploadDataPackageName(), model.getNotifyKey(), id);
        }
    }

    @Override
    public NotificationCallback createNotification(Object message) {
        // handle posts the notification through show. onNotificationClick recomputes the id from
        // the same message, cancels it and drops it from the helper's record, undoing what show
        // recorded.
        return new NotificationCallback() {
            @Override
            public void onNotificationClick(MessageV3 messageV3) {
                int id = notifyId(messageV3);
                getContext().getSystemService(NotificationManager.class).cancel(id);
                NotificationHelper.removeNotificationId(getContext(), messageV3.getUploadDataPackageName(), id);
            }

            @Override
            public void handle(MessageV3 messageV3) {
                show(messageV3);
            }
        };
    }

    @Override
    public void showNotification(Object message, NotificationCallback callback) {
        dispatchMessage((MessageV3) message, callback);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    /**
     * A null callback means the message is dropped without anything being shown.
     */
    public void dispatchMessage(MessageV3 messageV3, NotificationCallback callback) {
        if (callback != null) {
            callback.handle(messageV3);
        }
    }

    /**
     * Subclasses build the MessageV3 from the received Intent; parseMessage returns whatever this
     * yields.
     */
    public abstract MessageV3 parseMessageV3(Intent intent);

    /**
     * Empty hooks for click, show and message reporting and for errors; subclasses override the
     * ones they need.
     */
    public void reportClick(MessageV3 messageV3) {
    }

    public void reportShow(MessageV3 messageV3) {
    }

    public void reportMessage(MessageV3 messageV3) {
    }

    public void handleError(MessageV3 messageV3) {
    }

    /**
     * No delay by default; subclasses may return a delay per message.
     */
    public int getDelay(MessageV3 messageV3) {
        return 0;
    }
}
