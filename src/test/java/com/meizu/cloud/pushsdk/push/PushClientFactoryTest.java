/*
 * Checks that events reported through EventReporter after PushClientFactory.createInstance never
 * reach the dispatcher callback. Both static fields are reset by reflection first, so
 * createInstance builds a fresh manager and receiver instead of reusing ones from an earlier test.
 * The callback records each outcome into a blocking queue, which the test then polls.
 */
package com.meizu.cloud.pushsdk.push;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.push.dispatcher.Callback;
import com.meizu.cloud.pushsdk.util.EventReporter;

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
    public void reportsAreDroppedByTheTrackerThatTheFactoryBuildsDisabled() throws Exception {
        ReflectionHelpers.setStaticField(PushClientFactory.class, "manager", null);
        ReflectionHelpers.setStaticField(PushClientFactory.class, "networkReceiver", null);
        // The queue is thread-safe, so the callback can run on another thread while the test
        // thread polls.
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
        EventReporter.uploadDelivery(app, app.getPackageName(), "device", "task", "seq", "1");
        EventReporter.reportNotificationCancelled(app, app.getPackageName(), "device", "task", "seq", "1");
        // The network is up and its broadcast flushes the dispatcher, but enabled(false) kept both events out
        app.sendBroadcast(new Intent(""));
        // Idling the main looper delivers the broadcast to registered receivers before the wait
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting 1.5 seconds with no entry shows that neither onSuccess nor onFailure ran.
        assertNull(results.poll(1500, TimeUnit.MILLISECONDS));
    }
}
