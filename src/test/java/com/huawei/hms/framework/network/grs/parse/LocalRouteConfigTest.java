package com.huawei.hms.framework.network.grs.parse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalRouteConfigTest {

    @Test
    public void serviceAddressFromLocalRouteConfigStopsAtTheErasedFileName() {
        Context context = RuntimeEnvironment.getApplication();
        CacheService cacheService = new CacheService(context);
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("DE");
        // The config's asset name is erased: the new format must be read and is not, so the parser stays unloaded.
        JsonGrsParser json = new JsonGrsParser(context, true);
        assertFalse(json.isInitialized());
        assertNull(json.getServiceUrl(context, cacheService, info, "update", "url", true));
        // The old format's own file is optional: the parser counts as loaded, but holds no service.
        LocalParser local = new LocalParser(context, true);
        assertTrue(local.isInitialized());
        assertNull(local.getConfig());
        assertNull(local.getServiceUrl(context, cacheService, info, "update", "url", true));
    }
}
