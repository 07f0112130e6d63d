/*
 * Checks that DeviceUtils.serialize and deserialize round-trip both a two-item list and an empty
 * one, and that SecureCryptTools.getInstance throws NoSuchAlgorithmException here. It also checks
 * that a DimTable added to a DimDatabase neither stores nor returns a value.
 */
package com.getui.gtc.dim.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.dim.device2.DeviceUtils;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimTableTest {

    @Test
    public void writeStopsAtTheErasedKeyAlgorithmAndReadAtTheErasedDatabaseName() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        DimTable table = new DimTable();
        // The table is added to a fresh DimDatabase before any read or write on it.
        new DimDatabase().addTable(table);

        assertEquals(Arrays.asList("a", "b"), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>(Arrays.asList("a", "b")))));
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
        assertThrows(NoSuchAlgorithmException.class, SecureCryptTools::getInstance);
        // A failed store is reported as false rather than thrown, and the read that follows finds
        // nothing.
        assertFalse(table.writeValue("imei", "123"));
        assertNull(table.readValue("imei"));
    }
}
