package com.igexin.b.a.c.messenger;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;

import com.igexin.push.core.PushContext;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogRelayTest {

    @Test
    public void serviceLinesReachTheUserLogger() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PushContext.init(app);
        // the service is not created: its onCreate opens the core's database, whose name is an erased literal
        IBinder binder = Robolectric.buildService(PushService.class).get().onBind(new Intent());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PushService.class), binder);
        List<String> received = new ArrayList<>();
        LogMessengerClient client = LogMessengerClient.getInstance();
        client.sink.setLogger(received::add);

        client.bindLogService(app);
        ShadowLooper.idleMainLooper();
        MessageRelay.getInstance().write("ok");
        ShadowLooper.idleMainLooper();

        // The line separator is an erased literal, so each character arrives as a line of its own.
        assertEquals(List.of("o", "k"), received);
    }
}
