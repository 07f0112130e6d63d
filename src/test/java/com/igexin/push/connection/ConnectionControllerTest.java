/*
 * Drives the connection controller held by the core manager through three stages. First, a connect
 * attempt is made against a local ServerSocket, which must receive no socket. Next, the test
 * checks sendMessage's return codes for a null target, an unpaused flag packet, a queued request
 * and a missing gateway address. Last, it checks the timeout pass in
 * ConnectionManager.processTasks. The shared ConnectionManager queues are cleared or seeded
 * directly so that each stage sees only its own packets.
 */
package com.igexin.push.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.Packet;
import com.igexin.push.codec.PacketSendCallback;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.protocol.FlagPacket;
import com.igexin.push.protocol.ListPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {

    @Test
    public void connectStopsAtErasedConnectivityServiceAndRequestsExpire() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            CoreManager.getInstance().init(context);
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
        ConnectionController controller = CoreManager.getInstance().actionHandler;
        // Port 0 with a backlog of 5 on loopback; the connect address is built from the port
        // actually bound.
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
            // The shared network, screen, silence and expiry state is set before tryConnect, after
            // which the controller's connected flag reads true.
            PushState.networkAvailable = true;
            PushState.screenState = 1;
            PushConfig.silentDuration = 0;
            PushConfig.expireTime = System.currentTimeMillis() - 1000;
            controller.tryConnect();
            assertTrue(controller.connected);
            // Twenty rounds of idling the main looper with a 20 ms sleep, about 400 ms in all,
            // give the connect work time to post and run.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            // The connect task first asks for the network type, whose service name is erased: no socket arrives.
            server.setSoTimeout(300);
            try {
                server.accept().close();
                throw new AssertionError("connected");
            } catch (SocketTimeoutException expected) {
            }
        }

        // Return codes as checked: -1 for a null target, -3 for a flag packet once unpaused, 0
        // when the request is queued, and -2 when no gateway address is set.
        assertEquals(-1, controller.sendMessage(null, new ListPacket(), false));
        PushState.paused = false;
        assertEquals(-3, controller.sendMessage("a", new FlagPacket(), false));
        ConnectionManager manager = ConnectionManager.getInstance();
        // Clearing first makes the poll below return the packet queued by this very call.
        manager.taskQueue.clear();
        assertEquals(0, controller.sendMessage("a", new ListPacket(), true));
        Packet queued = manager.taskQueue.poll();
        // The queued request carries a timeout of 10, which the 11000 ms back-dating below
        // exceeds.
        assertEquals(10, queued.timeout);
        // With no gateway address the scheduler queues nothing.
        SDKUrlConfig.connectAddress = null;
        assertEquals(-2, controller.sendMessage("a", new ListPacket(), false));
        assertTrue(manager.taskQueue.isEmpty());

        // Worked case: started 11000 ms ago against a timeout of 10, the packet is past its limit.
        // Processing therefore marks its timeout handler expired, finishes it and leaves
        // sortedTasks empty.
        queued.startTime = System.currentTimeMillis() - 11000;
        manager.sortedTasks.add(queued);
        manager.processTasks("test");
        assertTrue(queued.timeoutHandler.expired);
        assertTrue(queued.finished);
        assertTrue(manager.sortedTasks.isEmpty());

        // A fresh packet with the same timeout, started now, is not past its limit.
        Packet fresh = new Packet(new ListPacket(), 10, new PacketSendCallback());
        fresh.startTime = System.currentTimeMillis();
        manager.sortedTasks.add(fresh);
        // Without an expired one, the oldest pending request is the one a response answers.
        manager.processTasks("test");
        // The fresh packet is finished without its timeout handler being marked expired.
        assertFalse(fresh.timeoutHandler.expired);
        assertTrue(fresh.finished);
        ShadowLooper.idleMainLooper();
    }
}
