package com.getui.gtc.push.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.igexin.sdk.PushService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLoaderTest {

    // The host app's own service, declared in its manifest, as the push SDK asks.
    public static class AppPushService extends PushService {
    }

    @Test
    public void loadRequestFindsTheAppsPushServiceWhichIsNoGtPushInterface() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        Context context = GtcProvider.context();
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(new ComponentName(context, AppPushService.class));
        assertEquals(AppPushService.class, PushServiceLoader.findPushService(context, PushService.class).second);

        final boolean[] loaded = {true};
        final CountDownLatch latch = new CountDownLatch(1);
        PushServiceLoader loader = new PushServiceLoader(result -> {
            loaded[0] = result;
            latch.countDown();
        });
        loader.sendLoadRequest("provider", "service", "log", "sign", "meta");
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The push SDK's PushService does not implement GtPushInterface, so the found class can't take the load.
        assertFalse(loaded[0]);
        assertNull(loader.pushInterface);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(
                ClassCastException.class.getName() + ": class " + AppPushService.class.getName())));
    }
}
