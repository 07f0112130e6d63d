package com.getui.gtc.push.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Pair;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLoaderTest {

    public static class BasePushService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static class AppPushService extends BasePushService {
    }

    @Test
    public void declaredSubclassIsFoundAndLoadRequestReachesThePushInterface() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(
                new ComponentName(context, AppPushService.class));

        Pair<ServiceInfo, Class> found = PushServiceLoader.findPushService(context, BasePushService.class);
        assertEquals(AppPushService.class, found.second);

        final boolean[] loaded = new boolean[1];
        final CountDownLatch latch = new CountDownLatch(1);
        PushServiceLoader loader = new PushServiceLoader(result -> {
            loaded[0] = result;
            latch.countDown();
        });
        loader.pushInterface = bundle -> "meta".equals(bundle.getString(""));
        loader.sendLoadRequest("provider", "service", "log", "sign", "meta");
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(loaded[0]);
    }
}
