/*
 * Runs SubAliasTask in its three modes with a fixed app id, key and push id, then reads the
 * SubAliasStatus that the task broadcasts. The run helper asserts run()'s result and returns the
 * status from the last broadcast, because Robolectric keeps every broadcast sent in a test, in
 * order. Modes 0 and 1 send signed requests. Mode 2 reads the alias stored through AppAuthUtils.
 */
package com.meizu.cloud.pushsdk.platform.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubAliasTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the status from the final broadcast, so statuses sent earlier in the same test are
     * skipped.
     */
    private SubAliasStatus run(int mode, boolean expected) {
        SubAliasTask task = new SubAliasTask(app, "100", "key", "pid", new PushRequestFactory(app), null);
        task.setMode(mode);
        task.setAlias("tom");
        assertEquals(expected, task.run());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The status travels as a Serializable extra and is cast back here.
        return (SubAliasStatus) broadcasts.get(broadcasts.size() - 1).getSerializableExtra("");
    }

    @Test
    public void subscribeAndUnsubscribeSendTheFailedRequestStatus() {
        // Both signed requests go to erased URLs and fail before any connection
        assertEquals("0", run(0, false).getCode());
        // Mode 1 runs with "tom" already stored as this package's alias.
        AppAuthUtils.setSubAlias(app, app.getPackageName(), "tom");
        assertEquals("0", run(1, false).getCode());
    }

    @Test
    public void readingTheLocalAliasSendsItAndAStatusWithoutCodeIsAFailure() {
        AppAuthUtils.setSubAlias(app, app.getPackageName(), "tom");
        SubAliasTask task = new SubAliasTask(app, "100", "key", "pid", new PushRequestFactory(app), null);
        task.setMode(2);
        // The status code is erased to "", which the task takes as a failed request
        assertFalse(task.run());
        // This test sends only one broadcast, so index 0 holds the task's status.
        SubAliasStatus status = (SubAliasStatus) shadowOf(app).getBroadcastIntents().get(0).getSerializableExtra("");
        // The status still carries the locally stored alias, even though run() returned false.
        assertEquals("tom", status.getAlias());
    }

    @Test
    public void missingPushIdGivesTheInvalidParamsStatus() {
        // A null push id is enough to fail isParamsValid. buildInvalidParamsStatus builds the
        // status for that case, and its message is checked against the empty string.
        SubAliasTask task = new SubAliasTask(app, "100", "key", null, new PushRequestFactory(app), null);
        assertFalse(task.isParamsValid());
        assertEquals("", task.buildInvalidParamsStatus().getMessage());
    }
}
