package com.igexin.push.core.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.push.core.PushState;
import com.igexin.sdk.PushServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackIntentHandlerTest {

    @Test
    public void clickWithTheExpectedTokenIsForwardedWithTheNewToken() {
        Application app = RuntimeEnvironment.getApplication();
        PushServiceTest.startService();
        // the extras' keys are erased literals, so package and token share one extra; the core's start sets
        // the expected token to an erased literal, which no package name matches
        FeedbackIntentHandler.handleFeedback(new Intent().putExtra("", app.getPackageName()));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        PushState.feedbackExpectedValue = app.getPackageName();
        PushState.feedbackReplacementValue = "5";

        FeedbackIntentHandler.handleFeedback(new Intent().putExtra("", app.getPackageName()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("5", sent.get(0).getStringExtra(""));
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
    }
}
