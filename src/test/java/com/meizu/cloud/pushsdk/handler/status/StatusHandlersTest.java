package com.meizu.cloud.pushsdk.handler.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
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
    public void pushIdAndPushStatusBroadcastsCallBack() {
        assertTrue(new PushIdHandler(app, recorder.callback).handleIntent(new Intent("").putExtra("", "pid")));
        // The push id and then its expiry are stored under one erased key: the expiry replaces the id
        assertThrows(ClassCastException.class, () -> AppAuthUtils.getPushId(app, pkg));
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
        // The status keys are erased alike: the one entry of the value object fills each field
        long now = System.currentTimeMillis() / 1000;
        deliver(new RegisterStatusHandler(app, recorder.callback), "{\"\":{\"\":\"p1\"}}");
        assertTrue(AppAuthUtils.getExpireTime(app, pkg) >= now);
        deliver(new UnRegisterHandler(app, recorder.callback), "{\"\":{\"\":true}}");
        assertEquals("", AppAuthUtils.getPushId(app, pkg));
        deliver(new SubAliasStatusHandler(app, recorder.callback), "{\"\":{\"\":\"a\"}}");
        // Switches are stored for the erased success code, under the target package read from the same erased key
        String switches = "{\"\":\"\"}";
        deliver(new SwitchStatusHandler(app, recorder.callback), switches);
        assertFalse(AppAuthUtils.isClickEnabled(app, switches));
        deliver(new SubTagsStatusHandler(app, recorder.callback), "{}");
        deliver(new StringExtraHandler(app, recorder.callback), "text");
        assertEquals(6, recorder.calls.size());
        assertTrue(recorder.calls.get(0).startsWith("onRegisterStatus:"));
        assertTrue(recorder.calls.get(1).startsWith("dispatch:"));
        assertEquals("onStringMessage:text", recorder.calls.get(5));
    }
}
