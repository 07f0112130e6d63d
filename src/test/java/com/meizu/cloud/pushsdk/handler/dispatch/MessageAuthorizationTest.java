package com.meizu.cloud.pushsdk.handler.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meizu.cloud.pushsdk.CallbackRecorder;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.config.MessageFilter;
import com.meizu.cloud.pushsdk.handler.impl.ClickMessageHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAuthorizationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    // Every filter key is erased, so one value stands for expiry, task id, title, content and match type
    private final String filter = "{\"\":\"2000000000\"}";

    private MessageV3 message(String title) {
        return MessageV3.parse(pkg, "100", "2000000000",
                new MPushMessage("2000000000", title, "c2000000000", 0, null, null, null));
    }

    @Test
    public void filterMatchesTitleContentTaskAndExpiry() {
        assertTrue(MessageFilter.matches(filter, message("t2000000000")));
        assertFalse(MessageFilter.matches(filter, message("other")));
        assertFalse(MessageFilter.matches("{}", message("t2000000000")));
    }

    @Test
    public void authorizeGivesTheOneTimePassThenStopsAtErasedNames() {
        ClickMessageHandler handler = new ClickMessageHandler(app, new CallbackRecorder().callback);
        MessageV3 message = MessageV3.parse(pkg, "{\"\":\"filter\"}", "d", pkg, "t", "s", "1", false, 0);
        // No key stored yet: one pass
        assertTrue(handler.authorizeMessage(message, ""));
        // The pass flag and the key share one erased preference key: reading the key meets the flag
        assertThrows(ClassCastException.class, () -> handler.authorizeMessage(message, ""));
        // With a key stored, decrypting needs the erased cipher name and the key fetch an erased URL
        AppAuthUtils.setAuthKey(app, pkg, "secret");
        assertFalse(handler.authorizeMessage(message, ""));
    }
}
