package com.igexin.push.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackoffPolicyTest {

    @Test
    public void reconnectDelayStopsAtErasedConnectivityService() {
        PushContext.init(RuntimeEnvironment.getApplication());
        PushConfig.expireTime = System.currentTimeMillis() - 1000;
        PushState.reconnectInterval = 151;
        // The connectivity service name is an erased literal: the network counts as down, so the delay is the cap.
        assertEquals(1200000, new BackoffPolicy().nextInterval());
        assertFalse(PushState.networkConnected);
        assertEquals(151, PushState.reconnectInterval);
    }
}
