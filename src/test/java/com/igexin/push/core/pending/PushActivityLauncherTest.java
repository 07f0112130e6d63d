package com.igexin.push.core.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushContext;
import com.igexin.sdk.PushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActivityLauncherTest {

    @Test
    public void launchedEntryOpensPushActivityAndStaysUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        PushContext.init(app);
        PushActivityLauncher launcher = PushActivityLauncher.getInstance();
        PushEntry entry = new PushEntry(11111111L, "task");
        launcher.launchEntry(entry);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11111111L, started.getLongExtra("", 0L));
        assertSame(entry, launcher.getEntry(11111111L));
        launcher.removeEntry(entry);
        assertNull(launcher.getEntry(11111111L));
    }
}
