package com.igexin.push.core.handler2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.codec.ConnectionState;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.push.protocol.MessageFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketHandlersTest {

    @Test
    public void heartbeatLoginResultAndConnectionAckAreHandled() {
        CoreManager.getInstance().init(RuntimeEnvironment.getApplication());

        ConnectionState.instance.getInstance().connected = true;
        assertTrue(new HeartbeatHandler().handle(new LoginPayload()));
        assertFalse(ConnectionState.instance.getInstance().connected);

        // the login result carries the cid, the client id and the app key, which are kept
        MessageFrame frame = new MessageFrame();
        frame.timestamp = 7L;
        frame.messageId = "client";
        frame.extra = "key";
        PushState.appKey = null;
        assertTrue(new LoginResultHandler().handle(frame));
        assertEquals(7L, PushState.cid);
        assertEquals("client", PushState.clientId);
        assertEquals("key", PushState.appKey);

        ConnectionFrame ack = new ConnectionFrame();
        ack.state = 1;
        PushState.started = false;
        assertTrue(new LogPrefixHandler().handle(ack));
        assertTrue(PushState.started);
    }
}
