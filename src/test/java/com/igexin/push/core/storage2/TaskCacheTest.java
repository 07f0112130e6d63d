/*
 * Fills TaskCache with records of two types and checks that saving trims each type to its limit.
 * It also checks that findById and remove work on the in-memory list, and that loading from an
 * empty in-memory database leaves that list alone.
 */
package com.igexin.push.core.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.TaskRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCacheTest {

    @Test
    public void keepsRecordsWithinPerTypeLimits() {
        // A non-null crypto key is set first so saveRecord can store records.
        PushState.cryptoKey = "k";
        TaskCache cache = TaskCache.getInstance();
        cache.records.clear();
        for (long id = 1; id <= 5; id++) {
            cache.saveRecord(new TaskRecord(id, "{}", (byte) 5, id));
        }
        TaskRecord first = new TaskRecord(10, "{}", (byte) 2, 10);
        TaskRecord second = new TaskRecord(11, "{}", (byte) 2, 11);
        cache.saveRecord(first);
        cache.saveRecord(second);

        // type 5 keeps three records, type 2 only the newest
        assertEquals(4, cache.records.size());
        // Of ids 1 to 5 only three stay, and 4 is not among them; for type 2, id 11 displaces id
        // 10.
        assertNull(cache.findById(4));
        assertNull(cache.findById(10));
        assertSame(second, cache.findById(11));

        cache.remove(11, true);
        assertNull(cache.findById(11));

        // the table's name is an erased literal: loading reads nothing and keeps what is cached
        cache.loadAll(SQLiteDatabase.create(null));
        assertEquals(3, cache.records.size());
    }
}
