package com.igexin.push.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.codec.ConnectionState;
import com.igexin.push.codec.event.ConnectedEvent;
import com.igexin.push.codec.event.DisconnectedEvent;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.push.protocol.MessageFrame;
import com.igexin.sdk.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        PushState.started = false;
        assertTrue(handler.onPushCommand(ack));
        assertTrue(PushState.started);

        // a login result first reaches the server-address state, whose connectivity service name is erased
        MessageFrame frame = new MessageFrame();
        frame.timestamp = 9L;
        PushState.cid = 0L;
        assertThrows(NullPointerException.class, () -> handler.onPushCommand(frame));
        assertEquals(0L, PushState.cid);
    }

    @Test
    public void disconnectTakesTheSdkOfflineAndTellsTheApp() {
        MessageHandler handler = MessageHandler.getInstance();
        PushState.isOnline = true;
        handler.onEvent(new DisconnectedEvent());
        assertFalse(PushState.isOnline);
        assertEquals(-1, ConnectionState.lastState);
        // connecting reaches the server-address state, which stops at the erased connectivity service name
        assertThrows(NullPointerException.class, () -> handler.onEvent(new ConnectedEvent()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("offline", sent.get(sent.size() - 1).getStringExtra("kind"));
    }

    @Test
    public void requestWithAnErasedActionNameMatchesNoKind() {
        PushState.sendCount = 0;
        Bundle bundle = new Bundle();
        bundle.putString("", "sendMessage");
        MessageHandler.handleMessage(bundle);
        // the request kinds are told apart by the hash of erased names, so none is taken
        assertEquals(0, PushState.sendCount);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void serviceStartIntentsSetTheStartExtra() {
        PushState.isOnline = false;
        MessageHandler.handleSwitch(new Intent().putExtra("", true));
        assertTrue(CoreManager.manualStart);
        Robolectric.buildService(PushService.class).create().get()
                .onStartCommand(new Intent().putExtra("", "extra"), 0, 1);
        assertNotNull(CoreManager.getInstance().dbHelper);
        assertFalse(CoreManager.manualStart);
        assertEquals("extra", PushState.startExtra);
    }

    @Test
    public void upkeepResendsTheOldestRecordOnce() {
        PushState.cryptoKey = "k";
        TaskCache cache = TaskCache.getInstance();
        cache.records.clear();
        TaskRecord record = new TaskRecord(1L, "{}", (byte) 3, 0L);
        cache.saveRecord(record);
        MessageHandler.resendCachedMessages();
        assertEquals(1, record.count);
        assertTrue(record.time > 0L);
        MessageHandler.resendCachedMessages();
        assertEquals(1, record.count);
        MessageHandler.deleteExpiredLogs();
        MessageHandler.sendPing();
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
