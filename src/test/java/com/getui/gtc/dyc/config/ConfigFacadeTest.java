/*
 * Checks ConfigFacade's listener and storage path. A config saved while a listener is registered
 * reaches onComplete as the latest config, and one saved after unregistering does not. The last
 * saved map is what getConfig and getAllConfigs return, except that getConfig returns null when
 * the SdkConfig has no domain.
 */
package com.getui.gtc.dyc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.request.ConfigListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFacadeTest {

    @Test
    public void savedConfigReachesListenersAndIsRefusedWithoutDomain() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        Context context = GtcProvider.context();
        // Each onComplete call appends its latestConfig here, so the list records how many updates
        // arrived and in what order.
        final List<Map<String, String>> updates = new ArrayList<>();
        ConfigListener listener = new ConfigListener() {
            @Override
            public void onComplete(Map<String, String> config, Map<String, String> latestConfig) {
                // Only latestConfig is recorded; the config argument is not checked.
                updates.add(latestConfig);
            }

            @Override
            public void onError(Exception e) {
            }
        };
        SdkConfig.Builder builder = new SdkConfig.Builder().withAppId("app-9").withAppKey("key").withAppSecret("secret");

        ConfigFacade.registerListener(context, listener);
        ConfigFacade.saveConfig(context, "app-9", Collections.singletonMap("mode", "on"));
        ConfigFacade.unregisterListener(context, listener);
        ConfigFacade.saveConfig(context, "app-9", Collections.singletonMap("mode", "off"));

        // Exactly one update, the "on" map, was seen, because the second save came after
        // unregisterListener.
        assertEquals(Collections.singletonList(Collections.singletonMap("mode", "on")), updates);
        // With a domain set, getConfig returns the stored map for app-9, which now holds "off"
        // from the later save.
        assertEquals("off", ConfigFacade.getConfig(context, builder.withDomain("d").build()).get("mode"));
        // With a null domain, the same appId yields null instead of the stored map.
        assertNull(ConfigFacade.getConfig(context, builder.withDomain(null).build()));
        // getAllConfigs keys the stored maps by appId.
        assertEquals("off", ConfigFacade.getAllConfigs(context).get("app-9").get("mode"));
    }
}
