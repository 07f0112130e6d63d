package com.igexin.push.core.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    private static SQLiteDatabase openDb() {
        PushContext.init(RuntimeEnvironment.getApplication());
        return SQLiteDatabase.create(null);
    }

    @Test
    public void settersKeepValuesAndSaveAllLoadAllRepairsClientId() {
        SQLiteDatabase db = openDb();
        ConfigStore store = ConfigStore.getInstance();
        assertTrue(store.setAppKey("app-key"));
        store.setPriority(3);
        assertEquals("app-key", PushState.appKey);
        assertEquals(3, PushState.priority);

        PushState.cipherKey = "k";
        PushState.cid = 42L;
        PushState.clientId = "c";
        // the digest's name is an erased literal: the package's hash is null, and saving the cipher key stops there
        assertThrows(NullPointerException.class, () -> store.saveAll(db));

        // the key/value table's name is an erased literal, so nothing comes back from the database, and the
        // erased client-id pattern matches no id: loadAll resets it, then stops where the salt is hashed
        PushState.cid = 0L;
        PushState.deviceSalt = null;
        assertThrows(NullPointerException.class, () -> store.loadAll(db));
        assertEquals(0L, PushState.cid);
        assertEquals("", PushState.clientId);
        assertNull(PushState.deviceSalt);
    }

    @Test
    public void generateIdBuildsADeviceIdFromTheHardwareId() {
        PushState.hardwareId = "0123456789abcdef";
        ConfigStore.generateId();
        assertTrue(PushState.deviceId.contains("0123456789abcdef"));
        PushState.hardwareId = "";
        for (int i = 0; i < 2; i++) {
            ConfigStore.generateId();
            assertTrue(PushState.deviceId.length() < 64);
            assertFalse(PushState.deviceId.isEmpty());
        }
    }
}
