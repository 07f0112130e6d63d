package com.igexin.push.xfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.net.connection.ReadTask;
import com.igexin.push.codec.json.JsonPacketCodec;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class XfrManagerTest {

    @Test
    public void probesDefaultsOnLoopbackSortsSavesAndSwitchesToBackup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try {
            CoreManager.getInstance().init(context);
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
        try (ServerSocket live = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
             ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            String liveUrl = "tcp://127.0.0.1:" + live.getLocalPort();
            String deadUrl = "tcp://127.0.0.1:" + closed.getLocalPort();
            closed.close();
            SDKUrlConfig.xfrAddress = new String[]{deadUrl, liveUrl};

            XfrManager manager = WifiXfrManager.getInstance();
            assertEquals(2, manager.entries.size());
            manager.startEntries();
            ServerAddress probed = null;
            for (int i = 0; i < 100 && probed == null; i++) {
                Thread.sleep(20);
                probed = manager.cache.get(liveUrl);
            }
            assertNotNull(probed);
            assertTrue(probed.getTimeout() < Integer.MAX_VALUE);
            // The measured address sorts first.
            assertEquals(liveUrl, manager.state.list.get(0).getCachedIp());
            // Choosing the address hands the codec chain to the connection's reader while the network check says
            // connected (its service name is erased, so the test sets it) and a reader runs (the test supplies one).
            PushState.networkConnected = true;
            ConnectionManager.getInstance().readTask = new ReadTask(null, null);
            manager.state.update();
            assertEquals(liveUrl, SDKUrlConfig.getConnectAddress());
            assertTrue(ConnectionManager.getInstance().readTask.config instanceof JsonPacketCodec);
            ConnectionManager.getInstance().readTask = null;

            manager.persist();
            assertNotNull(PushState.subTag);

            // The switch happens, then the reconnect stops at the erased connectivity service name.
            assertThrows(NullPointerException.class, manager::activate);
            assertEquals(XfrState.XfrMode.BACKUP, manager.state.mode);
        }
    }

    @Test
    public void heartbeatPausedForOneAddressResumesWhenStartedWithTwo() {
        String[] saved = SDKUrlConfig.xfrAddress;
        TaskScheduler scheduler = TaskScheduler.getInstance();
        HeartbeatTask heartbeat = HeartbeatTask.getInstance();
        heartbeat.schedule(60_000L);
        heartbeat.pause();
        SDKUrlConfig.xfrAddress = new String[]{"tcp://127.0.0.1:1", "tcp://127.0.0.1:2"};
        ConnectionHelper.startService();
        SDKUrlConfig.xfrAddress = saved;
        assertTrue(scheduler.taskQueue.remove(heartbeat));
        // the heartbeat checks the network again (its service name is erased, so the check says offline)
        PushState.networkAvailable = true;
        heartbeat.run();
        assertFalse(PushState.networkAvailable);
    }
}
