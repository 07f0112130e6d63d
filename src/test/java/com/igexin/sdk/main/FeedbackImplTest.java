package com.igexin.sdk.main;

import static org.junit.Assert.assertEquals;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.cache.CacheCleaner;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.PushServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackImplTest {

    @Test
    public void feedbackWaitsForAClientIdAndTheLoginAckUntilTheCleanerDropsIt() throws Exception {
        PushServiceTest.startService();
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.taskQueue.clear();
        PushTaskBean bean = new PushTaskBean();
        FeedbackImpl feedback = FeedbackImpl.getInstance();
        feedback.clearFeedbackMessage();

        // as from the start: no login ack yet, and no client id (the login result stops at the erased connectivity
        // service), so the feedback waits
        PushState.paused = false;
        PushState.clientId = null;
        feedback.feedbackMessageAction(bean, "1");
        assertEquals(0, manager.taskQueue.size());
        // the cache cleaner drops what waits
        new CacheCleaner().clean();

        // past that stop, with a client id, a connected controller and a gateway address supplied
        PushState.clientId = "cid";
        CoreManager.getInstance().actionHandler.connected = true;
        SDKUrlConfig.connectAddress = "tcp://127.0.0.1:1";
        feedback.feedbackMessageAction(bean, "2");
        assertEquals(0, manager.taskQueue.size());
        // the login ack, posted as the reader posts it, opens upstream sends: the waiting feedback goes with the next
        PushServiceTest.postLoginAck();
        feedback.feedbackMessageAction(bean, "3", "clicked");
        assertEquals(2, manager.taskQueue.size());
    }
}
