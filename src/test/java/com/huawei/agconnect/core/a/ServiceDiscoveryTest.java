package com.huawei.agconnect.core.a;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;


import com.huawei.agconnect.core.ServiceDiscovery;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ServiceItem;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceDiscoveryTest {

    @Test
    public void buildsProvidersNamedInTheServiceMetaData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ServiceInfo info = new ServiceInfo();
        info.packageName = context.getPackageName();
        info.name = ServiceDiscovery.class.getName();
        info.metaData = new Bundle();
        // The separator between class and order is erased, so a key splits into its characters:
        // only one-letter class names pass, and a full class name is refused.
        info.metaData.putString("P", "");
        info.metaData.putString("Q", "other");
        info.metaData.putString("com.example.Provider", "");
        shadowOf(context.getPackageManager()).addOrUpdateService(info);

        List<ServiceItem> items = new ServiceProviderLoader(context).loadServices();

        assertEquals(1, items.size());
    }
}
