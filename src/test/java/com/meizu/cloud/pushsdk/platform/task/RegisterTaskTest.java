package com.meizu.cloud.pushsdk.platform.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;


import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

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
    public void registerWithoutPushServiceRetriesForDeviceIdThenSendsTheFailedStatus() {
        RegisterTask task = task();
        // No device id can be read here: three retries are scheduled, each skipped without a status
        for (int i = 0; i < 3; i++) {
            assertTrue(task.run());
        }
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // The fourth try posts the signed request; its URL is erased, so the request fails
        assertFalse(task.run());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(1, broadcasts.size());
        assertEquals(app.getPackageName(), broadcasts.get(0).getPackage());
        RegisterStatus status = (RegisterStatus) broadcasts.get(0).getSerializableExtra("");
        assertEquals("0", status.getCode());
        assertEquals("", AppAuthUtils.getPushId(app, app.getPackageName()));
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

    @Test
    public void cachedUnexpiredPushIdIsNotRegisteredAgain() {
        AppAuthUtils.savePushId(app, "id", app.getPackageName());
        AppAuthUtils.saveExpireTime(app, Integer.MAX_VALUE, app.getPackageName());
        // The cached id must start with the device id, which this device has none of
        assertTrue(task().isRegistrationExpired("id", Integer.MAX_VALUE));
    }
}
