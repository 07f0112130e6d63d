/*
 * Checks the once-a-day gate on the device-info report. An upload is allowed at first and refused
 * after a report attempt. It is allowed again once the stored last time is over a day old, and the
 * info text names the app's package.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.storage.FileConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void reportRunsAtMostOnceADay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushContext.init(context);
        // The callback adds its result here, and poll waits up to five seconds for it.
        BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(2);
        assertTrue(DeviceInfo.shouldUpload());
        DeviceInfo.reportAsync(results::add, context);
        // The report's text charset is an erased literal, so the upload itself stops before sending.
        assertFalse(results.poll(5, TimeUnit.SECONDS));
        assertFalse(DeviceInfo.shouldUpload());
        // 25L * 3600 * 1000 is 25 hours in milliseconds, so the last report falls outside the
        // one-day window.
        FileConfigStore.getInstance().putValue("", System.currentTimeMillis() - 25L * 3600 * 1000);
        assertTrue(DeviceInfo.shouldUpload());
        assertTrue(DeviceInfo.buildInfoText(context).contains(context.getPackageName()));
    }
}
