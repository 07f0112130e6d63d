/*
 * Checks the static log helper. While enabled, one formatted call appends a single line to a file
 * named after the package in the external cache directory, and the line ends with the formatted
 * text. After disableLog, a further call leaves the file at one line.
 */
package com.igexin.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.core.PushContext;
import com.igexin.push.util.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void logWritesDatedLineUntilDisabled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The push context is initialised first, before logging or resolving the cache directory.
        PushContext.init(context);
        LogHelper.enabled = true;
        LogHelper.log("count %d", 7);
        File file = new File(FileCache.getExternalDir(context) + context.getPackageName());
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(1, lines.size());
        // The test matches the end of the line because the line starts with a date prefix ahead of
        // the message.
        assertTrue(lines.get(0).endsWith("count 7"));

        LogHelper.disableLog();
        LogHelper.log("after");
        // The line count is still 1, so the call after disableLog wrote nothing.
        assertEquals(1, Files.readAllLines(file.toPath()).size());
    }
}
