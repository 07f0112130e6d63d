package com.meizu.cloud.pushsdk.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AlarmTimerTest {

    @Test
    public void alarmBroadcastRunsTheTaskOnce() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger runs = new AtomicInteger();
        AlarmTimer timer = new AlarmTimer(app, runs::incrementAndGet, 1000);
        // The AlarmManager is looked up under an erased service name, so setting the alarm fails
        assertThrows(NullPointerException.class, timer::start);
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver goes once it has fired
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }

    @Test
    public void cancelledTimerStartsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger runs = new AtomicInteger();
        AlarmTimer timer = new AlarmTimer(app, runs::incrementAndGet, 1000);
        assertThrows(NullPointerException.class, timer::start);
        timer.cancel();
        // Started again, it sets its receiver up anew and goes on to the alarm
        assertThrows(NullPointerException.class, timer::start);
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
