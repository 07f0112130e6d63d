/*
 * Checks that DimSettings.applyConfig changes how long DIM keeps cached values. A value cached by
 * a system-call lookup is gone from a plain lookup after a config of 0 and a short wait. It is
 * still returned when the request accepts an expired cache as a reserve.
 */
package com.getui.gtc.i.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimSettingsTest {

    @Test
    public void thePlainValuesOfTheConfigTimeTheDimCaches() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        DimManager dim = DimManager.getInstance();
        // Settings are cleared both before and after, so the test neither depends on nor leaks
        // config into other users of the DimManager singleton.
        dim.settings.clear();
        Object cached = dim.get(new DimRequest.Builder().key("").allowSysCall(AllowSysCall.ALL_ALLOW).build());
        assertNotNull(cached);

        // Only the plain values pass the erased separators; they land on the erased key, whose caches now last 0 ms.
        DimSettings.applyConfig(Collections.singletonMap("", "0"));
        // Sleeping 5 ms makes the entry's age strictly greater than zero before the next read.
        Thread.sleep(5);
        assertNull(dim.get(""));
        // useExpiredCacheForReserve lets the lookup fall back to the expired entry, so the same
        // object cached at the start comes back.
        assertSame(cached, dim.get(new DimRequest.Builder().key("").useExpiredCacheForReserve(true).build()));
        dim.settings.clear();
    }
}
