package com.meizu.cloud.pushsdk.handler.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.config.MessageFilter;
import com.meizu.cloud.pushsdk.handler.impl.ClickMessageHandler;
import com.meizu.cloud.pushsdk.log.LogEncoder;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAuthorizationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Every filter key is erased, so one value stands for expiry, task id, title, content and match type
    private final String filter = "{\"\":\"2000000000\"}";

    private MessageV3 message(String title, String encryptedFilter) {
        return MessageSerializer.parse("{\"title\":\"" + title + "\",\"content\":\"c2000000000\",\"taskId\":\"2000000000\","
                + "\"packageName\":\"" + app.getPackageName() + "\",\"notificationMessage\":\"{\\\"\\\":\\\""
                + encryptedFilter + "\\\"}\"}");
    }

    @Test
    public void filterMatchesTitleContentTaskAndExpiry() {
        assertTrue(MessageFilter.matches(filter, message("t2000000000", "")));
        assertFalse(MessageFilter.matches(filter, message("other", "")));
        assertFalse(MessageFilter.matches("{}", message("t2000000000", "")));
    }

    @Test
    public void authorizeWithStoredKeyOrTheOneTimePass() {
        ClickMessageHandler handler = new ClickMessageHandler(app, new CallbackRecorder().callback);
        String encrypted = new LogEncoder("secret").encode(filter.getBytes());
        // No key stored yet: one pass, then the key fetch (erased URL) fails
        assertTrue(handler.authorizeMessage(message("t2000000000", encrypted), ""));
        assertFalse(handler.authorizeMessage(message("t2000000000", encrypted), ""));
        AppAuthUtils.setAuthKey(app, app.getPackageName(), "secret");
        assertTrue(handler.authorizeMessage(message("t2000000000", encrypted), ""));
        assertFalse(handler.authorizeMessage(message("other", encrypted), ""));
        AppAuthUtils.setAuthKey(app, app.getPackageName(), "wrong");
        assertFalse(handler.authorizeMessage(message("t2000000000", encrypted), ""));
    }
}
