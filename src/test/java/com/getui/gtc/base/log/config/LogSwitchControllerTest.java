/*
 * Robolectric test of the log switch. Logging stays off until a file named after the package
 * exists under the provider's storage path. Formatters write through an ILogDestination, and
 * FileLogDestination recreates that file.
 */
package com.getui.gtc.base.log.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.DetailedLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogSwitchControllerTest {

    @Test
    public void switchFileEnablesBothFormattersAndFileLogCreatesItsFile() throws Exception {
        // Creates the provider through Robolectric so that GtcProvider.context() can be called.
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        Context context = GtcProvider.context();
        final List<String> lines = new ArrayList<>();
        ILogDestination capture = (priority, tag, msg) -> lines.add(priority + "|" + tag + "|" + msg);

        File switchFile = new File(GtcProvider.getSdcardPath(), context.getPackageName());
        // Before the switch file exists, the test expects even priority 2 to be refused.
        assertFalse(new LogSwitchController(context, new SimpleLogFormatter(capture)).isLoggable(2, "t"));
        try (FileWriter writer = new FileWriter(switchFile)) {
            writer.write("=true\n");
        }
        // Built after the file is written, so the test does not rely on an earlier controller
        // re-reading it.
        LogSwitchController simple = new LogSwitchController(context, new SimpleLogFormatter(capture));
        assertTrue(simple.isLoggable(2, "t"));
        assertFalse(simple.isLoggable(0x12, "t"));
        simple.log(0x24, "t", "{\"a\":1}", null);
        new LogSwitchController(context, new DetailedLogFormatter(context, capture)).log(5, "t", "boom", null);
        // Priority 0x24 is expected to be recorded as 4, with the JSON message pretty-printed
        // using two-space indentation. The detailed formatter is expected to put the process id
        // and the tag before the message with no separators.
        assertEquals("4|t|{\n  \"a\": 1\n}", lines.get(0));
        assertEquals("5|t|" + Process.myPid() + "tboom", lines.get(1));

        assertTrue(switchFile.delete());
        new FileLogDestination(context).log(2, "t", "line");
        assertTrue(switchFile.exists());
        // The file is expected back but empty, so the logged line does not go into it.
        assertEquals(0, switchFile.length());
    }
}
