/*
 * Walks DeviceDetector and ServiceHelper through three states: a brand with no vendor service
 * installed, a vendor service with an empty brand, and both present. In these cases getDeviceType
 * reports SONY only when the brand matches and the service resolves. Once the service resolves,
 * connectCoreService stores the found package and class in SdkContext's static fields. The test
 * ends by checking the app-label and binder-lookup helpers.
 */
package com.quaberel.sdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetectorTest {

    @Test
    public void deviceDetector() {
        Context context = RuntimeEnvironment.getApplication();
        // getDeviceType takes no context argument, so the static SdkContext.context is set before
        // anything runs.
        SdkContext.context = context;
        ShadowBuild.setBrand("sony");
        assertEquals(CoreConsts.Device.NONE.code, DeviceDetector.getDeviceType());
        // With no service installed yet, connecting fails and returns false.
        assertFalse(ServiceHelper.connectCoreService(context));

        // A vendor service answering the (erased) action.
        ComponentName service = new ComponentName("com.vendor.id", "com.vendor.id.IdService");
        // The service is registered with the package manager before its intent filter is attached
        // to it.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        ShadowBuild.setBrand("");
        assertEquals(CoreConsts.Device.NONE.code, DeviceDetector.getDeviceType());
        ShadowBuild.setBrand("sony");
        assertEquals(CoreConsts.Device.SONY.code, DeviceDetector.getDeviceType());
        assertTrue(ServiceHelper.connectCoreService(context));
        // connectCoreService records the resolved component's package and class name in
        // SdkContext.
        assertEquals("com.vendor.id", SdkContext.server);
        assertEquals("com.vendor.id.IdService", SdkContext.serviceClassName);
        // The app's label is a literal, not a resource: no string has its id 0.
        assertEquals("", ServiceHelper.getAppLabel(context));

        // The binder getter's name is erased, so the lookup finds no method.
        Bundle bundle = new Bundle();
        bundle.putBinder("binder", new Binder());
        assertNull(BinderCompat.BundleBinderLookup.getBinder(bundle, "binder"));
    }
}
