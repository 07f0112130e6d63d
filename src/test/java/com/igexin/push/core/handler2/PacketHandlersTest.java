/*
 * Checks that LoginResultHandler accepts a login-result frame and copies its timestamp, message id
 * and extra into the shared PushState as cid, client id and app key.
 */
package com.igexin.push.core.handler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.protocol.MessageFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketHandlersTest {

    @Test
    public void loginResultKeepsCidClientIdAndAppKey() {
        try {
            CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
        MessageFrame frame = new MessageFrame();
        frame.timestamp = 7L;
        frame.messageId = "client";
        frame.extra = "key";
        // The app key is cleared first, so the last assertion shows the handler wrote it rather
        // than an earlier test leaving it set.
        PushState.appKey = null;
        assertTrue(new LoginResultHandler().handle(frame));
        assertEquals(7L, PushState.cid);
        assertEquals("client", PushState.clientId);
        assertEquals("key", PushState.appKey);
    }
}
