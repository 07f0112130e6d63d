package com.igexin.push.core.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.protocol.ResponsePayload;
import com.igexin.sdk.PushServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerCommandsTest {

    @Test
    public void replyPacketIsHandedToEachCommand() {
        Application app = RuntimeEnvironment.getApplication();
        PushServiceTest.startService();
        // the command's keys and action names are erased literals: "" names all of them
        ResponsePayload reply = new ResponsePayload();
        reply.payload = "{\"\":\"\"}";
        assertTrue(MessageHandler.getInstance().onPushCommand(reply));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        // bind and unbind reach the app; the result's action suffix and extra names are erased,
        // so each is its package name with one "" extra holding the last value put, the serial
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(1).getAction());
        assertEquals("", sent.get(1).getStringExtra(""));
        // feedback needs a numeric time stamp and stops; the app-key sync keeps the new key
        assertEquals("", PushState.appKey);
    }
}
