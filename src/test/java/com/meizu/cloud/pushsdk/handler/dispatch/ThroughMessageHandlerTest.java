/*
 * Checks that ThroughMessageHandler passes both an intent message and a pass-through text to the
 * callback, and that switching off the app's through-message setting makes handleIntent refuse the
 * broadcast without any callback. Calls are read from one CallbackRecorder per test instance.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThroughMessageHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallbackRecorder recorder = new CallbackRecorder();

    @Test
    public void passThroughMessageCallsBack() {
        ThroughMessageHandler handler = new ThroughMessageHandler(app, recorder.callback);
        // Both actions are erased alike, so the intent-message branch takes the broadcast
        assertTrue(handler.handleIntent(new Intent("").putExtra("", "")));
        // The intent callback's last argument is the Intent itself, so its recorded string begins
        // with the Intent's toString.
        assertTrue(recorder.calls.get(0).startsWith("onIntentMessage:Intent"));

        MessageV3 message = MessageV3.parse(app.getPackageName(), null, "d", app.getPackageName(), "t", "s", "1", false, 0);
        // The through text set here is what onThroughMessage receives; showNotification needs no
        // notification callback for it.
        message.setThroughMessage("hello");
        handler.showNotification(message, null);
        // The stats JSON's four keys are erased alike: the last value stays
        assertEquals("[onThroughMessage:hello, onThroughMessageWithData:{\"\":\"d\"}]",
                recorder.calls.subList(1, 3).toString());
    }

    @Test
    public void throughMessageSwitchOffRefusesTheBroadcast() {
        // The switch is stored per package and read by the new handler inside handleIntent.
        AppAuthUtils.setThroughMessageSwitch(app, app.getPackageName(), false);
        assertFalse(new ThroughMessageHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "")));
        // The recorder belongs to this test instance, so an empty list means the refused broadcast
        // called nothing back.
        assertTrue(recorder.calls.isEmpty());
    }
}
