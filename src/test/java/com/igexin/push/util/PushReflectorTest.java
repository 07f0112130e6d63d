/*
 * Checks that in the plain test application both the manufacturer-push probe and the "assist"
 * module check report false.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReflectorTest {

    @Test
    public void probesStopAtErasedMethodNames() {
        assertFalse(PushReflector.isManufacturePushAvailable(RuntimeEnvironment.getApplication()));
        assertFalse(PushReflector.isModuleEnabled(RuntimeEnvironment.getApplication(), "assist"));
    }
}
