package com.getui.gtc.dim.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.dim.device2.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimTableTest {

    @Test
    public void valuesAreSealedButTheErasedTableNameStopsTheRoundTrip() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        DimTable table = new DimTable();
        new DimDatabase().addTable(table);

        byte[] sealed = SecureCryptTools.getInstance().encrypt(DeviceUtils.serialize(new ArrayList<>(Arrays.asList("a", "b"))));
        assertEquals(Arrays.asList("a", "b"), DeviceUtils.deserialize(SecureCryptTools.getInstance().decrypt(sealed)));
        assertArrayEquals(new byte[]{0}, Arrays.copyOf(DeviceUtils.serialize(new ArrayList<>()), 1));

        assertFalse(table.writeValue("imei", "123"));
        assertFalse(table.writeValue("big", new String(new char[2100000])));
        assertNull(table.readValue("imei"));
    }
}
