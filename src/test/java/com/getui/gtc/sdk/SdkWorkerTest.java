package com.getui.gtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.database.ConfigStore;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.loader.StubCache;
import com.getui.gtc.store.SdkIdCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkWorkerTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        ConfigStore store = CacheStore.getInstance().config;
        store.update(4, "cid-1");
        store.initCache();
    }

    @Test
    public void clientIdIsRestoredHandedBackAndBroadcast() throws Exception {
        final String[] delivered = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        String id = SdkWorker.InstanceHolder.getInstance().fetchId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                delivered[0] = cid;
                latch.countDown();
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertEquals("cid-1", id);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("cid-1", delivered[0]);

        Application app = RuntimeEnvironment.getApplication();
        new SdkIdCallback(app, "act", 3, "app-1").onSuccess("cid-1");
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), intents.get(intents.size() - 2).getAction());
        assertEquals("act", intents.get(intents.size() - 1).getAction());
        assertEquals("cid-1", intents.get(intents.size() - 1).getStringExtra(""));
        for (int i = 0; i < 50 && !StubCache.Holder.getInstance().infos.containsKey("3"); i++) {
            Thread.sleep(100);
        }
        assertEquals("act", StubCache.Holder.getInstance().infos.get("3").getVersion());
    }

    @Test
    public void purgeFindsNoItemWhileTheBundleKeysAreErased() throws Exception {
        Map<String, String> config = Collections.singletonMap("", "{\"\":[]}");
        ConfigFacade.saveConfig(GtcProvider.context(), "sdk-10", config);
        final CountDownLatch done = new CountDownLatch(1);
        SdkWorker worker = SdkWorker.InstanceHolder.getInstance();
        worker.purgeByIds(new int[]{5});
        worker.fetchId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String cid) {
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(config, ConfigFacade.getConfigValues(GtcProvider.context(), "sdk-10"));
    }
}
