/*
 * Exercises the log module along three paths. LogManager is initialised, logs a line and flushes
 * it to a folder, LogFileWriter prunes old files by modification time, and several
 * reflection-based readers look up the device id, system properties and push switches. Each test
 * uses a JUnit temporary folder, so files made by one test never reach another.
 */
package com.meizu.cloud.pushsdk.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meizu.cloud.pushsdk.log.reflect.ClassSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fileLogStopsAtTheErasedDatedFileName() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        // init points the manager at a subfolder that does not exist yet, and flush(false) then
        // pushes the buffered line toward disk.
        LogManager.getInstance().init(app, dir.getPath());
        LogManager.getInstance().logInfo("tag", "line");
        LogManager.getInstance().flush(false);
        // The dated name and its suffix are erased: the "file" is the folder itself and nothing is written
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void onlyTheSevenNewestLogFilesAreKept() throws Exception {
        File dir = folder.getRoot();
        // The nine files get modification times 1,000,000 ms apart, so log0 is the oldest and log8
        // the newest.
        for (int i = 0; i < 9; i++) {
            File file = new File(dir, "log" + i);
            file.createNewFile();
            file.setLastModified(1_000_000L * (i + 1));
        }
        // With nine files and seven kept, the two oldest, log0 and log1, are deleted.
        new LogFileWriter().deleteOldFiles(dir);
        String[] kept = dir.list();
        // File.list gives no fixed order, so the names are sorted before the array comparison.
        Arrays.sort(kept);
        assertArrayEquals(new String[]{"log2", "log3", "log4", "log5", "log6", "log7", "log8"}, kept);
    }

    @Test
    public void deviceIdAndSystemFlagsStopAtErasedReflectedNames() throws Exception {
        // Each reader returns null or an unsuccessful result, rather than throwing, when its
        // reflective lookup finds nothing.
        assertNull(DeviceIdProvider.getDeviceId(app));
        assertNull(SystemPropertyReader.readProperty("ro.build.id"));
        assertFalse(PushSwitchChecker.isPushEnabled().success);
        assertFalse(PushSwitchChecker.isPushAllowed().success);
        // The same reflection path with a real class and argument
        assertEquals(42, (int) ClassSource.forName("java.lang.Integer").method("parseInt", String.class)
                .<Integer>invoke(new Object[]{"42"}).result);
    }
}
