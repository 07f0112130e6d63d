/*
 * Robolectric tests for stats reporting: StatsReporter.init builds a StatsManager singleton
 * holding an event cache and a perf cache, and reportEvent and reportPerf pass records to the
 * manager's executor, which groups them in memory by key and writes a group out to a file in the
 * external files directory. Each test resets the singleton by reflection, and drain() waits on the
 * executor so queued records have been handled before asserting. Further tests cover the scheduled
 * upload started from the main looper and the fields createEvent fills.
 */
package com.xiaomi.stats.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.a.c.EventFileCache;
import com.xiaomi.cache.LocalStatsCache;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.push.PreferenceReader;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.model.PerfRecord;
import com.xiaomi.stats.model.UploadConfig;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {
    private Application app;
    private StatsManager manager;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // StatsManager keeps a static instance; clearing that field lets each test get a manager
        // built from this test's config and caches.
        Field instance = StatsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Turns both event and perf reporting on.
        UploadConfig config = new UploadConfig.Builder().setEventFlag(true).setPerfFlag(true).build(app);
        StatsReporter.init(app, config, new EventFileCache(app), new LocalStatsCache(app));
        manager = StatsManager.getInstance(app);
        dir = app.getExternalFilesDir("");
    }

    private void drain() throws Exception {
        // Waits for an empty task on the manager's executor, so the reports submitted earlier have
        // been handled by the time the test asserts.
        StatsManager.getExecutor(manager).submit(() -> { }).get();
    }

    private EventRecord event(int type) {
        EventRecord event = new EventRecord();
        event.type = type;
        return event;
    }

    private PerfRecord perf(long duration, long bytes) {
        PerfRecord perf = new PerfRecord();
        perf.type = 3;
        perf.pkgName = "p";
        perf.durationMs = duration;
        perf.totalBytes = bytes;
        return perf;
    }

    @Test
    public void initHoldsBothCachesAndRunsTheUploadInTheMainProcess() throws Exception {
        // init installs the two caches as the uploaders and keeps the config's event flag.
        assertTrue(manager.eventUploader instanceof EventFileCache);
        assertTrue(manager.perfUploader instanceof LocalStatsCache);
        assertTrue(manager.getConfig().eventEnabled);
        // The stored long is 0 before the upload runs and positive once both the main looper and
        // the executor have been drained.
        assertEquals(0, PreferenceReader.of(app).getLong("", ""));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertTrue(PreferenceReader.of(app).getLong("", "") > 0);
    }

    @Test
    public void tenPendingEventsAreFlushedAndStopAtTheLockFileMode() throws Exception {
        // Nine events of type 7 stay grouped under the key 7; the tenth empties the whole map and
        // leaves a zero-length file named 70 in the directory.
        for (int i = 0; i < 9; i++) {
            StatsReporter.reportEvent(app, event(7));
        }
        drain();
        assertEquals(9, manager.eventRecords.get("7").size());
        StatsReporter.reportEvent(app, event(7));
        drain();
        assertTrue(manager.eventRecords.isEmpty());
        assertEquals(0, new File(dir, "70").length());
        assertTrue(new File(dir, "70").exists());
    }

    @Test
    public void theDelayedFlushIsNotScheduledWhileTheUploadJobHoldsTheErasedId() throws Exception {
        // A single pending event is still in memory after 30 s on the main looper, so no delayed
        // flush has run.
        StatsReporter.reportEvent(app, event(8));
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        drain();
        assertEquals(1, manager.eventRecords.get("8").size());
    }

    @Test
    public void perfCountersMergeByKeyAndFlushAtTen() throws Exception {
        // Two perf records with the same type and package merge under key 3p by summing: durations
        // 3 + 4 = 7 and bytes 1 + 2 = 3.
        StatsReporter.reportPerf(app, perf(3, 1));
        StatsReporter.reportPerf(app, perf(4, 2));
        drain();
        PerfRecord merged = (PerfRecord) manager.perfRecords.get("3p").values().iterator().next();
        assertEquals(1, manager.perfRecords.get("3p").size());
        assertEquals(7, merged.durationMs);
        assertEquals(3, merged.totalBytes);
        // A third report empties the map and creates a file named 3p0.
        StatsReporter.reportPerf(app, perf(5, 0));
        drain();
        assertTrue(manager.perfRecords.isEmpty());
        assertTrue(new File(dir, "3p0").exists());
    }

    @Test
    public void scheduledUploadTurnsASuppliedTooBigFileIntoOneEventAndDeletesTheFiles() throws Exception {
        // the program's own writes stop at the erased lock mode and leave empty files: the test writes a big one
        File big = new File(dir, "50");
        // Sets the file to 6 MiB (6 * 1024 * 1024 bytes) without writing data, next to an empty
        // file named 60, before init schedules the upload.
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(6 * 1024 * 1024);
        }
        File small = new File(dir, "60");
        small.createNewFile();
        // Running init again with only the event flag schedules the upload; after the drains both
        // files are gone and a single broadcast carries one record that mentions the big file's
        // name.
        StatsReporter.init(app, new UploadConfig.Builder().setEventFlag(true).build(app), new EventFileCache(app), new LocalStatsCache(app));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertFalse(big.exists());
        assertFalse(small.exists());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        List<String> records = sent.get(0).getStringArrayListExtra(StatsHelper.EXTRA_RECORDS);
        assertEquals(1, records.size());
        assertTrue(records.get(0).contains("50"));
    }

    @Test
    public void createEventFillsTheFileEventAndRecordsShareTheErasedKey() throws Exception {
        // createEvent fills code 5001, type 1000, level 1001, six characters of content and the
        // app's package as host; its JSON has one entry holding the passed text, and a perf
        // record's JSON holds its byte count as a long.
        EventRecord event = manager.createEvent("x");
        assertEquals(5001, event.code);
        assertEquals(1000, event.type);
        assertEquals(1001, event.level);
        assertEquals(6, event.content.length());
        assertEquals(app.getPackageName(), event.host);
        JSONObject json = event.toJson();
        assertEquals(1, json.length());
        assertEquals("x", json.get(""));
        assertEquals(2L, perf(1, 2).toJson().get(""));
    }
}
