/*
 * Covers PushServiceHelper and DeviceHelper: finding a manifest service by base class, the primary
 * ABI and target SDK, a brand-gated count kept in shared preferences, and spotting an empty value
 * among varargs.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceHelperTest {

    @Test
    public void deviceAndRomFacts() {
        Context context = RuntimeEnvironment.getApplication();
        // The first service declared in the manifest that extends Service, whichever part declares it.
        Class<?> found = PushServiceHelper.findServiceForClass(context, Service.class).second;
        // The class found must be a real subclass, not Service itself.
        assertTrue(found != Service.class && Service.class.isAssignableFrom(found));
        assertEquals(Build.SUPPORTED_ABIS[0], DeviceHelper.getPrimaryAbi());
        assertEquals(context.getApplicationInfo().targetSdkVersion, DeviceHelper.getTargetSdkVersion(context));
    }

    @Test
    public void updateRemoteCountAddsToStoredCountOnListedBrands() {
        Context context = RuntimeEnvironment.getApplication();
        PushContext.init(context);
        PushState.deviceBrand = "other";
        // An unlisted brand leaves the stored count at 0 and returns false.
        assertFalse(PushServiceHelper.updateRemoteCount(3, false));
        assertEquals(0, SharedPreferencesUtil.getData(context, "", 0));

        // The two brand names are erased literals, so an empty brand is the one listed.
        PushState.deviceBrand = "";
        SharedPreferencesUtil.saveData(context, "", 2);
        // With false the amount is added: a stored 2 plus 3 gives 5.
        assertTrue(PushServiceHelper.updateRemoteCount(3, false));
        assertEquals(5, SharedPreferencesUtil.getData(context, "", 0));
        // With true the amount replaces the stored value, so the result is 4 and not 9.
        PushServiceHelper.updateRemoteCount(4, true);
        assertEquals(4, SharedPreferencesUtil.getData(context, "", 0));
    }

    @Test
    public void hasEmptyValueChecksEveryValueGiven() {
        assertFalse(PushServiceHelper.hasEmptyValue("a", "b"));
        assertTrue(PushServiceHelper.hasEmptyValue("a", ""));
        // The empty string is the last of six, so every value has to be checked, not just the
        // first few.
        assertTrue(PushServiceHelper.hasEmptyValue("a", "b", "c", "d", "e", ""));
    }
}
