package com.meizu.cloud.pushsdk.handler.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.dispatch.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.BooleanStatusHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.PushIdHandler;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    private final CallbackRecorder recorder = new CallbackRecorder();

    @Test
    public void pushIdAndPushStatusBroadcastsStoreAndCallBack() {
        assertTrue(new PushIdHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "pid")));
        assertEquals("pid", AppAuthUtils.getPushId(app, pkg));
        assertTrue(new BooleanStatusHandler(app, recorder.callback).handleIntent(new Intent("")));
        assertEquals("", AppAuthUtils.getPushId(app, pkg));
        assertEquals("[onPushIdReceived:pid, onPushStatus:true]", recorder.calls.toString());
    }

    private void deliver(BaseMessageHandler handler, String json) {
        Intent intent = new Intent("").putExtra("", json);
        // The status JSON and the erased source marker share one erased extra key: no match
        assertFalse(handler.handleIntent(intent));
        handler.showNotification(handler.parseMessage(intent), null);
    }

    @Test
    public void statusBroadcastsStopAtTheErasedMarkerTheirStepsStoreAndCallBack() {
        deliver(new RegisterStatusHandler(app, recorder.callback),
                "{\"code\":\"200\",\"value\":{\"pushId\":\"p1\",\"expireTime\":60}}");
        assertEquals("p1", AppAuthUtils.getPushId(app, pkg));
        assertTrue(AppAuthUtils.getExpireTime(app, pkg) > System.currentTimeMillis() / 1000);
        deliver(new UnRegisterHandler(app, recorder.callback), "{\"code\":\"200\",\"value\":{\"success\":true}}");
        assertEquals("", AppAuthUtils.getPushId(app, pkg));
        // Alias and switches are stored only for the erased success code
        deliver(new SubAliasStatusHandler(app, recorder.callback), "{\"code\":\"200\",\"value\":{\"alias\":\"a\"}}");
        assertEquals("", AppAuthUtils.getSubAlias(app, pkg));
        String switches = "{\"code\":\"\",\"value\":{}}";
        deliver(new SwitchStatusHandler(app, recorder.callback), switches);
        // The target package is read under the same erased key, so the switches are stored under the JSON
        assertFalse(AppAuthUtils.isClickEnabled(app, switches));
        deliver(new SubTagsStatusHandler(app, recorder.callback), "{\"code\":\"200\"}");
        deliver(new StringExtraHandler(app, recorder.callback), "text");
        assertEquals(6, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("onRegisterStatus:"));
        assertTrue(recorder.calls.get(1).startsWith("dispatch:"));
        assertEquals("onStringMessage:text", recorder.calls.get(5));
    }
}
