/*
 * Tests the click path: ActivityMessageHandler chooses what to launch from the message's click
 * type, ClickMessageHandler accepts its broadcast, and NotificationClickHandler posts a
 * notification through its callback and cancels it when shown. Every message shares one helper
 * with a target activity, a URL and params {a=1}, so only the click type varies.
 */
package com.meizu.cloud.pushsdk.handler.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.NotificationClickHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallbackRecorder recorder = new CallbackRecorder();

    private MessageV3 message(int clickType) {
        return MessageV3.parse(app.getPackageName(), "100", "t", new MPushMessage("t", "Hi", "there", clickType,
                "app.main.Other", "https://example.org/news", Collections.singletonMap("a", "1")));
    }

    @Test
    public void openedMessageStartsTheIntentOfItsClickType() {
        ActivityMessageHandler handler = new ActivityMessageHandler(app, recorder.callback);
        // An erased extra key holds the source marker where the message is read: it is no MPushMessage
        assertThrows(ClassCastException.class, () -> handler.handleIntent(new Intent("").putExtra("", "")));

        // Click type 0 launches app.main.MainActivity rather than the activity named in the
        // message, and copies the params as string extras.
        handler.showNotification(message(0), null);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("app.main.MainActivity", launch.getComponent().getClassName());
        assertEquals("1", launch.getStringExtra("a"));
        // Nothing in the tree stores a task payload, so the cached one is null
        assertNull(launch.getStringExtra(""));
        // Type 1 launches the activity class named in the message.
        handler.showNotification(message(1), null);
        assertEquals("app.main.Other", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Type 2 opens the message's URL as the intent data.
        handler.showNotification(message(2), null);
        assertEquals("https://example.org/news", shadowOf(app).getNextStartedActivity().getDataString());
        // Type 3 starts no activity.
        handler.showNotification(message(3), null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Four calls are recorded in this test, the first being the open callback with the params
        // as JSON.
        assertEquals(4, recorder.calls.size());
        assertEquals("onNotificationOpened:{\"a\":\"1\"}", recorder.calls.get(0));
    }

    @Test
    public void clickedMessagesCallBackAndClickCancelsTheShownNotification() {
        ClickMessageHandler click = new ClickMessageHandler(app, recorder.callback);
        // The click broadcast is accepted without a callback; the showNotification after it adds
        // this test's first recorded call.
        assertTrue(click.handleIntent(new Intent("").putExtra("", "")));
        assertTrue(recorder.calls.isEmpty());
        click.showNotification(message(0), null);

        NotificationClickHandler notificationClick = new NotificationClickHandler(app, recorder.callback);
        Intent intent = new Intent("").putExtra("", new MPushMessage("t", "Hi", "there", 0, null, null,
                Collections.singletonMap("a", "1")));
        // handleIntent returns false for this intent, yet parseMessage still turns the
        // MPushMessage extra into a MessageV3.
        assertFalse(notificationClick.handleIntent(intent));
        MessageV3 message = (MessageV3) notificationClick.parseMessage(intent);
        NotificationCallback callback = notificationClick.createNotification(message);
        // Handling the callback from createNotification posts one notification.
        callback.handle(message);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        // showNotification cancels that notification and reports onNotificationClicked as the
        // second call.
        notificationClick.showNotification(message, callback);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(2, recorder.calls.size());
        assertEquals("onNotificationClicked:{\"a\":\"1\"}", recorder.calls.get(1));
    }
}
