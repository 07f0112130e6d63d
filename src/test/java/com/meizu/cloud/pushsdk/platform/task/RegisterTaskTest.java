package com.meizu.cloud.pushsdk.platform.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private RegisterTask task() {
        RegisterTask task = new RegisterTask(app, new PushRequestFactory(app), null);
        task.setAppId("100");
        task.setAppKey("key");
        return task;
    }

    @Test
    public void registerWithoutPushServiceStopsAtThePreferenceKeyThatPushIdAndExpiryShare() {
        RegisterTask task = task();
        // No device id can be read here: the first try clears the stored push id and schedules a retry
        assertTrue(task.run());
        // Push id and expiry are stored under one erased key, so the next try reads the empty push id as the expiry
        assertThrows(ClassCastException.class, task::run);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void registerFromTheAppIdConstructorAlsoSchedulesItsRetry() {
        assertTrue(new RegisterTask(app, "100", "key", new PushRequestFactory(app), null).run());
    }

    @Test
    public void registerWithPushServiceStopsAtItsErasedAction() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.example.pushservice";
        info.serviceInfo.name = "com.example.pushservice.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(""), info);
        // resolveServiceName looks nothing up for an empty action, so the local path runs
        assertFalse(task().isServiceAvailable());
    }
}
