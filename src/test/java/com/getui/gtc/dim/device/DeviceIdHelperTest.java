package com.getui.gtc.dim.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.getui.gtc.base.GtcProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    @Test
    public void erasedBrandNamesLeaveEveryManufacturerWithoutProvider() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");

        new DeviceIdHelper();

        assertSame(GtcProvider.context(), DeviceIdHelper.appContext);
        assertNull(DeviceIdHelper.provider);
        assertFalse(DeviceIdHelper.isSupported());
        assertNull(DeviceIdHelper.getOaid());
    }
}
