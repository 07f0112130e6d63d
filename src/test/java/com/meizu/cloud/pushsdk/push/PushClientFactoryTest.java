package com.meizu.cloud.pushsdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.meizu.cloud.pushsdk.push.dispatcher.Callback;
import com.meizu.cloud.pushsdk.util.FileUploader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushClientFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reportsAreQueuedAndSentWhenTheNetworkIsUp() throws Exception {
        ReflectionHelpers.setStaticField(PushClientFactory.class, "manager", null);
        ReflectionHelpers.setStaticField(PushClientFactory.class, "networkReceiver", null);
        final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        PushClientFactory.createInstance(app, null, new Callback() {
            @Override
            public void onSuccess(int successCount) {
                results.add("sent " + successCount);
            }

            @Override
            public void onFailure(int successCount, int failureCount) {
                results.add("failed " + failureCount);
            }
        });
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FileUploader.uploadDelivery(app, app.getPackageName(), "device", "task", "seq", "1");
        FileUploader.reportNotificationCancelled(app, app.getPackageName(), "device", "task", "seq", "1");
        assertEquals(null, results.poll(1500, TimeUnit.MILLISECONDS));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // Both events go in one request; the collector's host is erased, so it fails and they stay queued
        assertEquals("failed 2", results.poll(5, TimeUnit.SECONDS));
        assertTrue(results.isEmpty());
    }
}
