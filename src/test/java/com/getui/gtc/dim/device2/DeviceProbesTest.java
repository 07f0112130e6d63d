/*
 * Exercises the device2 helpers on a Robolectric device with no granted phone permission, no
 * active network and no foreground app, and checks that PropertyLoader leaves DeviceInfo's pair
 * maps empty. A second test writes an empty ParcelableList followed by a marker int, then reads
 * both back.
 */
package com.getui.gtc.dim.device2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.os.Parcel;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.PropertyLoader;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceProbesTest {

    @Test
    public void probesComputeWhatTheErasedSeparatorsAndServiceNamesAllow() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        Context context = GtcProvider.context();

        // The bytes of 0x8f01a8c0 from low to high are 0xc0=192, 0xa8=168, 0x01=1 and 0x8f=143,
        // and the expected text is those four numbers in that order with nothing between them.
        assertEquals("1921681143", DeviceUtils.ipToString(0x8f01a8c0));
        assertEquals("", DeviceUtils.lookupOperator("46000123"));
        assertFalse(DeviceUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE));
        assertFalse(DeviceUtils.isNetworkActive(context));
        assertFalse(DeviceUtils.isAppInForeground(context));
        // An unknown command yields the supplied default rather than output or an exception.
        assertEquals("fallback", DeviceUtils.runCommand("no-such-command-here", "fallback"));

        PropertyLoader.InstanceHolder.getInstance();
        PropertyLoader.loadPairs("Brand=x;model=y");
        PropertyLoader.loadLowerPairs("Brand=x;model=y");
        // Both maps stay empty, even after two loads of input holding two key=value pairs.
        assertTrue(DeviceInfo.pairs.isEmpty() && DeviceInfo.lowerPairs.isEmpty());
    }

    @Test
    public void anEmptyParcelableListReadsBackEmptyAndLeavesTheNextValueInPlace() {
        Parcel parcel = Parcel.obtain();
        new ParcelableList(new ArrayList<>()).writeToParcel(parcel, 0);
        // The int after the list acts as a marker: reading 7 next proves that createFromParcel
        // consumed exactly what writeToParcel wrote.
        parcel.writeInt(7);
        // Writing leaves the position at the end, so it is rewound to 0 before reading.
        parcel.setDataPosition(0);

        assertEquals(new ArrayList<>(), ParcelableList.CREATOR.createFromParcel(parcel).items);
        assertEquals(7, parcel.readInt());
        // recycle hands the Parcel back to the pool that obtain draws from.
        parcel.recycle();
    }
}
