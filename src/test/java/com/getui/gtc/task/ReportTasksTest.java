package com.getui.gtc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.server.ServerManager;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTasksTest {

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
    }

    @Test
    public void usageReportAppendsItsRecordAndStopsAtTheErasedReportAddress() throws Exception {
        CacheStore.getInstance().config.setRecord("");
        TaskManager.startTasks();
        Thread.sleep(1000);
        // The record is kept in the cache database, whose name is erased: nothing is appended or sent.
        assertEquals(null, CacheStore.getInstance().config.usageRecord);
        assertEquals(0L, CacheStore.getInstance().config.lastUsageTime);
    }

    @Test
    public void appInfoReportStopsAtTheErasedSeparatorOfItsSystemInfo() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoReportTask().run());
        assertEquals(0L, CacheStore.getInstance().config.lastAppInfoTime);
    }

    @Test
    public void reportFailsOverToTheNextServerAndKeepsItsTime() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        ClientIdManager.appSecret = Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
        ServerManager.addBuildInServerMap(Collections.<String, List>singletonMap("", Arrays.asList("s1", "s2")));

        new UsageReportTask().run();

        assertEquals("s2", ServerManager.getServer(""));
        assertEquals(0L, CacheStore.getInstance().config.lastUsageTime);
    }
}
