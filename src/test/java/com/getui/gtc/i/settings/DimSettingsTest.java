package com.getui.gtc.i.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.DimManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimSettingsTest {

    @Test
    public void configOnlyReachesDimManagerThroughThePlainValues() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        DimSettings.SingletonHolder.getInstance();
        DimManager.getInstance().settings.clear();

        DimSettings.applyConfig(Collections.singletonMap("", "7"));

        assertEquals(Collections.singletonMap("", "7"), DimManager.getInstance().settings.get(""));
        assertNull(DimManager.getInstance().settings.get("7"));
    }
}
