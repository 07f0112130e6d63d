/*
 * Checks that the shared job manager's scheduleJob returns false under the Robolectric application
 * context. It does so both for an intent aimed at the SDK's intent service component and for an
 * empty intent.
 */
package com.igexin.base.job;

import static org.junit.Assert.assertFalse;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobScheduleManagerTest {

    @Test
    public void scheduleJobStopsAtErasedWorkItemClass() {
        Context context = RuntimeEnvironment.getApplication();
        Intent target = new Intent().setComponent(new ComponentName(context, "com.igexin.sdk.GTIntentService"));
        // The scheduler service name and the work item class name are erased literals.
        assertFalse(JobScheduleManager.getInstance().scheduleJob(context, target));
        // An intent with no component set also yields false.
        assertFalse(JobScheduleManager.getInstance().scheduleJob(context, new Intent()));
    }
}
