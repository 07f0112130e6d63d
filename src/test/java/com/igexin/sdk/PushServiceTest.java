package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.FlagPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    public static PushService startService() {
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class);
        try {
            controller.create();
        } catch (RuntimeException erasedDatabaseName) {
            // the run's first start stops opening the core's database, whose name is an erased literal
        }
        return controller.get();
    }

    // a packet read from the socket is posted to the scheduler, whose handler gives it to the core
    public static void postLoginAck() throws InterruptedException {
        ConnectionFrame ack = new ConnectionFrame();
        ack.state = 1;
        TaskScheduler.getInstance().post(ack);
        TaskScheduler.getInstance().signal();
        for (int i = 0; i < 100 && !PushState.paused; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void startJoinsTheCoreAndStopsAtTheErasedDatabaseName() {
        Application app = RuntimeEnvironment.getApplication();
        // the app id that a push app declares in its manifest's meta-data, under the erased key; this app declares none
        Bundle metaData = new Bundle();
        metaData.putString("", "app-id");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        startService();
        assertEquals("app-id", PushState.appId);
        assertSame(MessageHandler.getInstance(), TaskScheduler.getInstance().handlers.get(0L));
        assertTrue(TaskScheduler.getInstance().started);
        assertTrue(PushState.taskReady.get());
        // the core's files are the files dir and an erased name; its ids and tokens are erased literals
        assertEquals(app.getFilesDir().getPath(), PushState.customServiceFile);
        assertEquals("", PushState.feedbackExpectedValue);
        // identity, device id and the record cache load from the database, whose name is erased
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> CoreManager.getInstance().dbHelper.getWritableDatabase());
    }

    @Test
    public void connectStopsBeforeTheGatewayAndReadPacketsReachTheCore() throws Exception {
        try (ServerSocket gateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + gateway.getLocalPort();
            // the reset action closes the connection and reconnects
            startService().onStartCommand(new Intent(""), 0, 1);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
            assertNotNull(ConnectionManager.getInstance().connectTask);
            // the connect task first asks for the network type, whose service name is erased: no socket arrives
            gateway.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, gateway::accept);
        }

        PushState.paused = false;
        assertEquals(-3, CoreManager.getInstance().connection.send("a", new FlagPacket(), false));
        postLoginAck();
        assertTrue(PushState.paused);
        // after the login ack, upstream packets pass
        assertEquals(0, CoreManager.getInstance().connection.send("a", new FlagPacket(), false));
    }

    @Test
    public void appRequestsArriveThroughTheBinderAndStartTheCore() throws Exception {
        PushService service = startService();
        PushState.sendCount = 0;
        Bundle request = new Bundle();
        request.putString("", "sendMessage");
        Message message = Message.obtain();
        message.setData(request);
        new Messenger(service.onBind(new Intent())).send(message);
        ShadowLooper.idleMainLooper();
        assertTrue(PushState.coreStarted);
        assertTrue(PushState.networkCheckTaskAdded);
        // the request kinds are told apart by hashes of erased names, so none is taken
        assertEquals(0, PushState.sendCount);
    }

    @Test
    public void startCommandsReachTheIntentAndSwitchHandlers() {
        PushService service = startService();
        PushState.isOnline = false;
        service.onStartCommand(new Intent().putExtra("", "extra"), 0, 1);
        assertFalse(CoreManager.manualStart);
        assertEquals("extra", PushState.startExtra);
        service.onStartCommand(new Intent().putExtra("", true), 0, 2);
        assertTrue(CoreManager.manualStart);
    }
}
