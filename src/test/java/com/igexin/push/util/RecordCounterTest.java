package com.igexin.push.util;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordCounterTest {

    @Test
    public void countStopsAtErasedTableName() {
        try {
            CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
        // The record table's name is erased too: the query fails and the count is 0.
        assertEquals(0, RecordCounter.countRecords());
    }
}
