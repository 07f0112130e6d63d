package com.igexin.sdk.main;

import static org.junit.Assert.assertEquals;

import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.extension.mod.PushTaskBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackImplTest {

    @Test
    public void feedbackGoesUpstreamOrWaitsForTheNextUntilCleared() {
        try {
            CoreManager.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (RuntimeException erasedDatabaseName) {
            // the core's database name is an erased literal: init stops there, once, after making its connection
        }
        ConnectionManager manager = ConnectionManager.getInstance();
        manager.taskQueue.clear();
        PushState.clientId = "cid";
        PushTaskBean bean = new PushTaskBean();
        FeedbackImpl feedback = FeedbackImpl.getInstance();
        feedback.clearFeedbackMessage();

        // not connected: the feedback waits
        PushState.paused = false;
        feedback.feedbackMessageAction(bean, "1");
        assertEquals(0, manager.taskQueue.size());
        // connected: the waiting feedback goes out with the new one
        PushState.paused = true;
        CoreManager.getInstance().actionHandler.connected = true;
        SDKUrlConfig.connectAddress = "tcp://127.0.0.1:1";
        feedback.feedbackMessageAction(bean, "2", "clicked");
        assertEquals(2, manager.taskQueue.size());

        // the cleaner drops what waits
        PushState.paused = false;
        feedback.feedbackMessageAction(bean, "3");
        feedback.clearFeedbackMessage();
        PushState.paused = true;
        feedback.feedbackMessageAction(bean, "4");
        assertEquals(3, manager.taskQueue.size());
    }
}
