package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.beta.ui.BetaNotifyManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void network(int type) {
        shadowOf((ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setClass(context, BetaReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upgradeReceiverFollowsTheNetwork() throws Exception {
        // Sends 500 bytes, then the rest once the test allows it.
        Semaphore more = new Semaphore(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u.apk", exchange -> {
            exchange.sendResponseHeaders(200, 1500);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[500]);
                out.flush();
                if (more.tryAcquire(5, TimeUnit.SECONDS)) {
                    out.write(new byte[1000]);
                }
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();
        network(ConnectivityManager.TYPE_WIFI);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        await(() -> BetaReceiver.netStatus == 1);
        File file = new File(context.getCacheDir(), "u.apk");
        DownloadTask task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", file, "0A");
        // The receiver gave the SDK its context, which addTask reads.
        BetaReceiver.addTask(task);
        task.download();
        await(() -> task.getStatus() == 2 && file.length() == 500);

        // Off Wi-Fi the download pauses and the network dialog shows.
        network(ConnectivityManager.TYPE_MOBILE);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(context).peekNextStartedActivity() != null;
        });
        assertEquals(3, task.getStatus());
        assertEquals(BetaActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        more.release();

        // Back on Wi-Fi it resumes, but the range header's name is erased, so the server refuses the request.
        network(ConnectivityManager.TYPE_WIFI);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        await(() -> task.getStatus() == 4);
        assertEquals(500, file.length());

        // The notification action's name is erased like the connectivity one, so it is taken as a connectivity
        // change: nothing is downloaded or installed.
        send(new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 1));
        Thread.sleep(200);
        assertEquals(4, task.getStatus());
        assertNull(shadowOf(context).getNextStartedActivity());
        server.stop(0);
    }
}
