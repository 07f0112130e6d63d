package com.igexin.assist.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.push.core.CoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssistPushManagerTest {

    @Test
    public void coreStartSetsTheVendorChannelManagerWhoseClientNameIsErased() {
        try {
            CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after setting the manager
        }
        AbstractPushManager manager = AssistSdk.getInstance().pushManager;
        assertTrue(manager instanceof ManufacturePushManager);
        // the vendor client's class name is an erased literal: no channel is supported, turn-off and silent time stop
        assertFalse(manager.isSupport());
    }
}
