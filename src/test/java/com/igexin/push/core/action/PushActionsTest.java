package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {

    @Test
    public void actionsParseTheirJsonAndRun() throws Exception {
        PushContext.init(RuntimeEnvironment.getApplication());
        PushTaskBean task = new PushTaskBean();
        task.setTaskId("t");
        task.setMessageId("m");
        // the JSON keys are erased literals, so every field reads the one "" entry
        JSONObject json = new JSONObject().put("", "2");

        DelayAction delay = new DelayAction();
        DelayActionBean delayBean = (DelayActionBean) delay.parseAction(json);
        assertEquals(2L, delayBean.delaySeconds);
        long before = System.currentTimeMillis();
        assertTrue(delay.executeAction(task, delayBean));
        assertTrue(PushState.enabledFlag);
        assertTrue(PushState.syncTimestamp >= before + 2000L);
    }
}
