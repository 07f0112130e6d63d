/*
 * Covers four handlers run on arrived or received messages: MessageArrivedHandler clears a stored
 * notification id by key, ReceivedMessageHandler reports the message and its params,
 * StatisticsHandler accepts its broadcast and ReportHandler posts a notification without calling
 * back. Each test shares one recorder across its handlers, so the recorded order spans all of
 * them.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.delayed.ReportHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ArrivedHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final CallbackRecorder recorder = new CallbackRecorder();

    @Test
    public void arrivedAndReceivedMessagesCallBackAndClearByKey() {
        MessageArrivedHandler arrived = new MessageArrivedHandler(app, recorder.callback);
        // The parcelled message sits under the erased key that also holds the source marker
        assertThrows(NullPointerException.class, () -> arrived.handleIntent(new Intent("").putExtra("", "")));
        // Seeding id 7 under key "k" makes the clearing by showNotification visible.
        AppAuthUtils.saveNotificationId(app, pkg, "k", 7);
        // Notify id and key are read under one erased JSON key: "k" is no id, so it is the key
        arrived.showNotification(MessageV3.parse(pkg, "{\"\":\"k\"}", "d", pkg, "t", "s", "1", false, 0), null);
        // After showNotification the id stored for "k" reads 0 instead of 7.
        assertEquals(0, AppAuthUtils.getNotificationId(app, pkg, "k"));

        ReceivedMessageHandler received = new ReceivedMessageHandler(app, recorder.callback);
        assertThrows(NullPointerException.class, () -> received.handleIntent(new Intent("").putExtra("", "")));
        // The params map {a=1} is what onNotificationReceived gets as JSON below.
        received.showNotification(MessageV3.parse(pkg, "100", "t",
                new MPushMessage("t", "Hi", "there", 0, null, null, Collections.singletonMap("a", "1"))), null);
        // Only these two calls are recorded: onMessage gets an empty JSON object and
        // onNotificationReceived the params, with nothing from the arrived handler.
        assertEquals("[onMessage:{}, onNotificationReceived:{\"a\":\"1\"}]", recorder.calls.toString());
    }

    @Test
    public void statisticsAndReportBroadcastsAreHandledAndTheReportShowsItsNotification() {
        // The statistics broadcast is accepted.
        assertTrue(new StatisticsHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "")));
        ReportHandler report = new ReportHandler(app, recorder.callback);
        assertThrows(NullPointerException.class, () -> report.handleIntent(new Intent("").putExtra("", "")));
        MessageV3 message = MessageV3.parse(pkg, "100", "t", new MPushMessage("t", "Hi", "there", 0, null, null, null));
        report.showNotification(message, report.createNotification(message));
        // ReportHandler posts exactly one notification through the callback made by
        // createNotification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // Neither StatisticsHandler nor ReportHandler calls back.
        assertTrue(recorder.calls.isEmpty());
    }
}
