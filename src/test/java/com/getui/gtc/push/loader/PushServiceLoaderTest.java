package com.getui.gtc.push.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.main.AppPushService;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.sdk.PushService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServiceLoaderTest {

    @Test
    public void loadRequestStartsThePushCoreThroughTheAppsPushService() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        Context context = GtcProvider.context();
        assertEquals(AppPushService.class, PushServiceLoader.findPushService(context, PushService.class).second);

        final CountDownLatch latch = new CountDownLatch(1);
        PushServiceLoader loader = new PushServiceLoader(result -> latch.countDown());
        loader.sendLoadRequest("provider", "service", "log", "sign", "meta");
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The app's service, declared in its manifest, is the push SDK's GtPushInterface: the load starts the core
        // with the GTC context, which stops (on the run's first start) opening the core's database, whose name is erased.
        assertTrue(loader.pushInterface instanceof AppPushService);
        assertSame(context.getApplicationContext(), PushState.context);
        assertNotNull(CoreManager.getInstance().dbHelper);
    }
}
