package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.global.GlobalConfig;
import com.tencent.bugly.beta.ui.BetaNotifyManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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
    public void upgradeReceiverDrivesTheDownloadTask() throws Exception {
        byte[] apk = new byte[1500];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Serves 500 bytes from the requested start, then the rest once the test allows it.
        Semaphore more = new Semaphore(0);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/u.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, start, Math.min(500, apk.length - start));
                out.flush();
                if (start + 500 < apk.length && more.tryAcquire(5, TimeUnit.SECONDS)) {
                    out.write(apk, start + 500, apk.length - start - 500);
                }
            } catch (Exception e) {
                exchange.close();
            }
        });
        server.start();
        File file = new File(context.getCacheDir(), "u.apk");
        DownloadTask task = new DownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/u.apk", file, "0A");
        GlobalConfig.NetType.context = context;
        BetaNotifyManager.instance = new BetaNotifyManager();
        BetaNotifyManager.instance.intentFilter = "app.test.BETA_NOTIFY";
        BetaNotifyManager.instance.task = task;
        // The extra's key is erased.
        Intent action = new Intent("app.test.BETA_NOTIFY").putExtra("", 1);
        network(ConnectivityManager.TYPE_WIFI);

        send(action);
        await(() -> task.getStatus() == 2 && file.length() == 500);
        send(action);
        await(() -> task.getStatus() == 3);
        assertTrue(BetaReceiver.netListeners.isEmpty());
        more.release();

        // Resumes; the saved file's digest algorithm is erased, so it is not taken as complete.
        send(action);
        await(() -> task.getStatus() == 2 && file.length() == 1000);
        network(ConnectivityManager.TYPE_MOBILE);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        await(() -> task.getStatus() == 3);
        more.release();
        network(ConnectivityManager.TYPE_WIFI);
        send(new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        await(() -> task.getStatus() == 1);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        send(action);
        await(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        server.stop(0);
    }
}
