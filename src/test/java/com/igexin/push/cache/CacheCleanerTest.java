/*
 * Seeds the shared push state and the task cache with old and new entries, runs one clean, and
 * checks what survives. All pending messages are removed. A feedback record two days old is
 * dropped while the current one stays. Of a four-day-old and a current task record, only the
 * current one, with id 2, remains.
 */
package com.igexin.push.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.extension.mod.PushTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Test
    public void cleanDropsPendingMessagesAndOldRecords() {
        // Ages are built from one captured now in milliseconds. 86400000 ms is one day, so the old
        // entries sit 2 and 4 days back.
        long now = System.currentTimeMillis();
        PushState.pendingMessages.put("task:msg", new PushTaskBean());
        PushState.feedbackRecords.put("old", now - 2 * 86400000L);
        PushState.feedbackRecords.put("new", now);
        // The cache is a singleton, so it is cleared first; records left by other tests would
        // otherwise change the count checked below.
        TaskCache.getInstance().records.clear();
        TaskCache.getInstance().records.add(new TaskRecord(1L, "{}", (byte) 3, now - 4 * 86400000L));
        TaskCache.getInstance().records.add(new TaskRecord(2L, "{}", (byte) 3, now));

        new CacheCleaner().clean();

        assertTrue(PushState.pendingMessages.isEmpty());
        assertEquals(Collections.singleton("new"), PushState.feedbackRecords.keySet());
        assertEquals(1, TaskCache.getInstance().records.size());
        assertEquals(2L, TaskCache.getInstance().records.get(0).id);
    }
}
