/*
 * Checks the protocol factory on one TCP URL. Create returns null while the shared state says the
 * network is down, and returns a task once it is up. The factory supports that task at type 0, and
 * running the task makes the URL the SDK's connect address. This is plain JUnit with no
 * Robolectric runner.
 */
package com.igexin.push.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.framework.net.Channel;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushState;

import org.junit.Test;

public class ProtocolFactoryTest {

    @Test
    public void createsConnectionTasksForUrlsWhileOnline() throws Exception {
        ProtocolFactory factory = new ProtocolFactory(null);
        String url = "tcp://127.0.0.1:5224";
        // The flag is static shared state, so it is set explicitly both ways and not left to its
        // earlier value.
        PushState.networkConnected = false;
        assertNull(factory.create(url, new Channel("", (byte) 0)));
        PushState.networkConnected = true;
        DelayedTask task = factory.create(url, new Channel("", (byte) 0));
        assertTrue(factory.isSupported(task));
        // Both scheme names are erased literals, so no URL gets a higher type.
        assertEquals(0, factory.getType(task));
        task.runTask();
        assertEquals(url, SDKUrlConfig.getConnectAddress());
    }
}
