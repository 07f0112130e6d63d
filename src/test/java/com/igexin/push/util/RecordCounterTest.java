package com.igexin.push.util;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordCounterTest {

    @Test
    public void countStopsAtErasedTableName() {
        PushState.cryptoKey = "key";
        CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The record table's name is an erased literal: the query fails and the count is 0.
        assertEquals(0, RecordCounter.countRecords());
    }
}
