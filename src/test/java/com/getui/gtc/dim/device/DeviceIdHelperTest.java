/*
 * Checks that once the DimManager singleton has been created, DeviceIdHelper holds no provider,
 * reports no support, stays uninitialized and returns a null OAID.
 */
package com.getui.gtc.dim.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.DimManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void erasedBrandNamesLeaveEveryManufacturerWithoutProvider() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");

        // Only the side effect of creating the singleton matters here; the helper's static state
        // is read after it.
        DimManager.getInstance();

        assertNull(DeviceIdHelper.provider);
        assertFalse(DeviceIdHelper.isSupported());
        assertFalse(DeviceIdHelper.initialized);
        assertNull(DeviceIdHelper.getOaid());
    }
}
