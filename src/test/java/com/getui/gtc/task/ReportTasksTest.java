package com.getui.gtc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.server.ServerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
        // No network: the config fetches that the task starts are refused and switch no server.
        shadowOf((ConnectivityManager) GtcProvider.context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ServerManager.addBuildInServerMap(Collections.<String, List>singletonMap("", Arrays.asList("s1", "s2")));
        ServerManager.confirmServer("", "s1");
    }

    @Test
    public void usageReportKeepsNoRecordAndStopsAtTheNullRecord() {
        CacheStore.getInstance().config.usageRecord = null;
        new UsageReportTask().run();
        // The record is kept in the cache database, whose name is erased; the report of the null record
        // stops before any request, so no server is switched.
        assertEquals(null, CacheStore.getInstance().config.usageRecord);
        assertEquals("s1", ServerManager.getServer(""));
        assertEquals(0L, CacheStore.getInstance().config.lastUsageTime);
    }

    @Test
    public void usageReportOfARecordFailsOverAtTheErasedCharsetAndKeepsItsTime() {
        CacheStore.getInstance().config.usageRecord = "r";
        new UsageReportTask().run();
        assertEquals("s2", ServerManager.getServer(""));
        assertEquals("r", CacheStore.getInstance().config.usageRecord);
        assertEquals(0L, CacheStore.getInstance().config.lastUsageTime);
        CacheStore.getInstance().config.usageRecord = null;
    }

    @Test
    public void appInfoReportStopsAtTheErasedSeparatorOfItsSystemInfo() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoReportTask().run());
        assertEquals(0L, CacheStore.getInstance().config.lastAppInfoTime);
    }
}
