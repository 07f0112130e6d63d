/*
 * Drives ReceiveReportHandler through posting a notification and forwarding the message by
 * broadcast, and PendingMessageQueue through resending queued intents once a broadcast arrives.
 * Every message comes from one helper whose notify JSON gives id 7, which the tests find again in
 * the NotificationManager shadow and through AppAuthUtils.
 */
package com.meizu.cloud.pushsdk.handler.delayed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiveReportHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the package argument varies, so the queue test can tell its messages apart by package.
     */
    private MessageV3 message(String packageName) {
        // Notify id and key are read under one erased JSON key: 7 is the id and "7" the key
        return MessageV3.parse(app.getPackageName(), "{\"\":7}", "d", packageName, "t", "s", "1", false, 0);
    }

    @Test
    public void arrivedMessageIsShownAndForwarded() {
        ReceiveReportHandler handler = new ReceiveReportHandler(app, new CallbackRecorder().callback);
        // The message and the erased source marker share one erased extra key: the message reads as null
        assertThrows(NullPointerException.class, () -> handler.handleIntent(new Intent("").putExtra("", "")));

        MessageV3 message = message(app.getPackageName());
        // Showing the notification posts it under id 7, records that id under key "7" and sends
        // the broadcast checked below.
        handler.showNotification(message, handler.createNotification(message));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(7));
        assertEquals(7, AppAuthUtils.getNotificationId(app, app.getPackageName(), "7"));
        // Index 0 relies on the forwarded intent being the first broadcast this test's application
        // sent.
        Intent forwarded = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName(), forwarded.getPackage());
        // The serialized message and the erased marker share one erased key: the marker stays
        assertEquals("", forwarded.getStringExtra(""));
    }

    @Test
    public void pendingQueueResendsOneIntentPerPackageSilencingAllButTheLast() throws Exception {
        // Three intents are queued for two packages, with "a" queued twice so that replacement
        // follows first.
        PendingMessageQueue queue = new PendingMessageQueue(app);
        MessageV3 first = message("a");
        MessageV3 second = message("b");
        MessageV3 replacement = message("a");
        queue.addPending(new Intent().setPackage("svc").putExtra("", first), "a");
        queue.addPending(new Intent().setPackage("svc").putExtra("", second), "b");
        queue.addPending(new Intent().setPackage("svc").putExtra("", replacement), "a");
        // This broadcast makes the queue resend its pending intents.
        app.sendBroadcast(new Intent(""));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = null;
        long end = System.currentTimeMillis() + 5000;
        // The resent service start is not there right after idling the main looper, so the loop
        // polls every 100 ms for up to five seconds; if none arrives, started stays null and the
        // next assertion throws.
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedService();
        }
        // The first service started carries the message for package "b".
        assertEquals(second, started.getParcelableExtra(""));
        // The resent "b" message has its notify defaults cleared to 0, while the "a" replacement,
        // queued last, keeps nonzero defaults.
        assertEquals(0, second.getAdvanceSetting().getNotifyType().getDefaults());
        assertNotEquals(0, replacement.getAdvanceSetting().getNotifyType().getDefaults());
    }
}
