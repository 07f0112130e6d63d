/*
 * Hangs a recording sink on the next field of the shared AndroidLogSink, passes Log.WARN to init,
 * and logs one INFO line and one ERROR line. Exactly one line is expected at the recording sink:
 * the ERROR one, prefixed with its priority and laid out as "[ /tag/module <pid>:... ] kept". The
 * same message is expected in Android's log, read back through ShadowLog.
 */
package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;


import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogEngineTest {

    @Test
    public void formatsLineAndHandsItToAndroidLogAndChainedSink() {
        final List<String> lines = new ArrayList<>();
        ((AndroidLogSink) a.SINK).next = new LogSink() {
            @Override
            public void init(Context context, String label) {
            }

            @Override
            public void println(String line, int priority, String tag, String message) {
                // The priority is prepended so the assertion can check it together with the
                // formatted line.
                lines.add(priority + line);
            }
        };
        a logger = new a();
        logger.init(RuntimeEnvironment.getApplication(), Log.WARN, "module");
        logger.println(Log.INFO, "tag", "dropped");
        logger.println(Log.ERROR, "tag", "kept");

        ((AndroidLogSink) a.SINK).next = null;
        assertEquals(1, lines.size());
        String line = lines.get(0);
        assertTrue(line, line.startsWith(Log.ERROR + "[ /tag/module " + android.os.Process.myPid() + ":"));
        assertTrue(line, line.contains("] kept"));
        // ShadowLog records what went to android.util.Log under the tag, and the first entry is
        // expected to be the bare message without the prefix.
        assertEquals("kept", ShadowLog.getLogsForTag("tag").get(0).msg);
    }
}
