package com.igexin.push.core.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandHandlersTest {

    @Test
    public void bindAndUnbindResultsGoBackToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushContext.init(app);
        // the command's keys and its action name are erased literals: "" names all of them
        JSONObject command = new JSONObject().put("", "");
        assertTrue(new BindHandler().handleCommand(null, command));
        assertTrue(new UnbindHandler().handleCommand(null, command));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("bind", sent.get(0).getStringExtra("kind"));
        assertEquals("unbind", sent.get(1).getStringExtra("kind"));
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
    }
}
