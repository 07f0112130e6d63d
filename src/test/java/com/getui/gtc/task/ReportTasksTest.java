package com.getui.gtc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.database.cache.CacheStore;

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
    public void usageReportKeepsNoRecordAndStopsAtTheNullRecord() {
        // No network: the config fetches that the task starts are refused.
        shadowOf((ConnectivityManager) GtcProvider.context().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        new UsageReportTask().run();
        // The record is kept in the cache database, whose name is erased; the report of the null record
        // stops before any request, so no report time is kept.
        assertEquals(null, CacheStore.getInstance().config.usageRecord);
        assertEquals(0L, CacheStore.getInstance().config.lastUsageTime);
    }

    @Test
    public void appInfoReportStopsAtTheErasedSeparatorOfItsSystemInfo() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoReportTask().run());
        assertEquals(0L, CacheStore.getInstance().config.lastAppInfoTime);
    }
}
