package com.igexin.push.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.cache.expire.PollingTask;
import com.igexin.push.codec.ConnectionState;
import com.igexin.push.codec.event.ConnectedEvent;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.push.protocol.MessageFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        try {
            CoreManager.getInstance().init(app);
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
    }

    @Test
    public void inboundPacketsGoToTheirHandlers() {
        MessageHandler handler = MessageHandler.getInstance();
        assertFalse(handler.onPushCommand(null));
        ConnectionState.instance.getInstance().connected = true;
        assertTrue(handler.onPushCommand(new LoginPayload()));
        assertFalse(ConnectionState.instance.getInstance().connected);

        ConnectionFrame ack = new ConnectionFrame();
        ack.state = 1;
        PushState.paused = false;
        assertTrue(handler.onPushCommand(ack));
        assertTrue(PushState.paused);

        // a login result first reaches the server-address state, whose connectivity service name is erased
        MessageFrame frame = new MessageFrame();
        frame.timestamp = 9L;
        PushState.cid = 0L;
        assertThrows(NullPointerException.class, () -> handler.onPushCommand(frame));
        assertEquals(0L, PushState.cid);
    }

    @Test
    public void closingASuppliedSocketTakesTheSdkOfflineAndTellsTheApp() throws Exception {
        PushState.isOnline = true;
        ConnectionManager manager = ConnectionManager.getInstance();
        // from the start the connect task stops at the erased connectivity service: with no socket, a close posts nothing
        manager.closeAll();
        Thread.sleep(100);
        assertTrue(PushState.isOnline);
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        try (ServerSocket gateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // past that stop, with a connected socket supplied
            manager.socket = new Socket(gateway.getInetAddress(), gateway.getLocalPort());
            manager.closeAll();
        }
        // the close is posted to the scheduler, whose handler gives it to the core; it goes offline, then tells the app
        for (int i = 0; i < 250 && (PushState.isOnline || ConnectionState.lastState != -1
                || shadowOf(app).getBroadcastIntents().size() == broadcasts); i++) {
            Thread.sleep(20);
        }
        assertFalse(PushState.isOnline);
        assertEquals(-1, ConnectionState.lastState);
        // connecting reaches the server-address state, which stops at the erased connectivity service name
        assertThrows(NullPointerException.class, () -> MessageHandler.getInstance().onEvent(new ConnectedEvent()));
        // the result's action suffix and extras are erased: the app gets its package name as the action
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void pollingTimerCountsTheResendAndStopsAtTheNullCryptoKey() {
        // from the start the crypto key is null (only the erased database would fill it), so no record can be saved;
        // past that stop, a cached record and a pending message are supplied
        PushState.cryptoKey = null;
        TaskCache cache = TaskCache.getInstance();
        cache.records.clear();
        TaskRecord record = new TaskRecord(1L, "{}", (byte) 3, 0L);
        cache.records.add(record);
        PushState.pendingMessages.put("t", new PushTaskBean());
        PollingTask timer = PollingTask.InstanceHolder.getInstance();
        timer.run();
        // the resend counts its attempt; saving the count stops at the null key, before the send
        assertEquals(1, record.count);
        assertTrue(record.time > 0L);
        // the cache cleaner runs at most once an hour
        assertTrue(PushState.pendingMessages.isEmpty());
        PushState.pendingMessages.put("t", new PushTaskBean());
        timer.run();
        assertEquals(1, record.count);
        assertEquals(1, PushState.pendingMessages.size());
        PushState.pendingMessages.clear();
    }

    @Test
    public void deviceInfoIsReportedAtMostSixTimesADay() {
        PushState.lastReportTime = 0L;
        for (int i = 0; i < 8; i++) {
            MessageHandler.getInstance().reportDeviceInfo();
        }
        assertEquals(6, PushState.reportCount);
        assertTrue(PushState.lastReportTime > 0L);
    }
}
