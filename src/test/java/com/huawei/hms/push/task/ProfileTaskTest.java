/*
 * Runs ProfileTask.doExecute twice with a recording TaskCallback, once with response code 0 and
 * once with 907. The code-0 call is expected to end in setResult, and the 907 call in setException
 * with an ApiException that carries the code and the status text.
 */
package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskCallback;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {

    @Test
    public void profileCallSetsResultOnZeroAndExceptionOtherwise() {
        // Both outcome kinds go into one list, so their order shows which call produced which.
        final List<Object> outcomes = new ArrayList<>();
        TaskCallback<Void> callback = new TaskCallback<Void>() {
            @Override
            public void setResult(Void result) {
                outcomes.add("result");
            }

            @Override
            public void setException(Exception exception) {
                outcomes.add(exception);
            }
        };
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        ProfileTask task = new ProfileTask("push.profile", "{}", "entry");
        // Both calls share one task and one callback; index 0 of outcomes is the code-0 call, and
        // index 1 is the 907 call.
        task.doExecute(client, new ResponseErrorCode(0, "ok"), "", callback);
        task.doExecute(client, new ResponseErrorCode(907, "denied"), "", callback);

        assertEquals("result", outcomes.get(0));
        assertTrue(outcomes.get(1) instanceof ApiException);
        // The message is the code followed directly by the status text, with no separator: 907 and
        // "denied" give "907denied".
        assertEquals("907denied", ((ApiException) outcomes.get(1)).getMessage());
    }
}
