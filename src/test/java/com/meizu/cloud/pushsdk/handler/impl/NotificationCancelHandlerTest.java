/*
 * Posts notification 7 on a real channel, then runs NotificationCancelHandler through
 * handleIntent, parseMessage, showNotification and onAfterHandle. handleIntent rejects the intent,
 * parseMessage reads count 7 from the JSON extra, and showNotification leaves the posted
 * notification in place.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.config.PushTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationCancelHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deletedNotificationStopsAtTheErasedTypeAndServiceName() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is created first because the builder below names channel "c".
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(7, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon).build());
        NotificationCancelHandler handler = new NotificationCancelHandler(app, new CallbackRecorder().callback);
        Intent intent = new Intent("").putExtra("", "{\"\":7}");
        assertFalse(handler.handleIntent(intent));

        PushTaskInfo info = (PushTaskInfo) handler.parseMessage(intent);
        assertEquals(7, info.getCount());
        handler.showNotification(info, null);
        // The notification posted under id 7 is still there after showNotification.
        assertEquals(1, shadowOf(manager).size());
        // onAfterHandle runs last and only has to return without throwing.
        handler.onAfterHandle(info);
    }
}
