/*
 * Encodes commands into an Intent with fillIntent, then decodes them from a PushCommand built on
 * that intent's extras and checks which fields come back. Several fields share one extra key, so a
 * later write replaces an earlier one, and the decoded values show only what survived. The
 * assertions pin down those results for each command family.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;
import com.vivo.push.model.InsideNotificationItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandRoundTripTest {

    /**
     * The package is set before fillIntent writes, and only the extras bundle reaches the decoder.
     */
    private static PushCommand readBack(BaseCommand command) {
        Intent intent = new Intent().setPackage("com.test.push");
        command.fillIntent(intent);
        return new PushCommand(null, null, intent.getExtras());
    }

    @Test
    public void eachFamilyRoundTripsUnderTheOneErasedKey() {
        // PushClient is initialised with the Robolectric application before any command is
        // encoded.
        PushClient.getInstance().initialize(RuntimeEnvironment.getApplication());
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("hello");
        NotificationItemCommand labeled = new NotificationItemCommand();
        labeled.notificationItem = item;
        NotificationItemCommand labeledBack = new NotificationItemCommand();
        labeledBack.decode(readBack(labeled));
        // The title does not survive, and the request id falls back to -1. The json and signature
        // decode to the same value because they are read from the one key.
        assertNull(labeledBack.getNotificationItem().getTitle());
        assertEquals(-1L, labeledBack.getRequestId());
        assertEquals(labeledBack.getJson(), labeledBack.getSignature());

        SettingsCommand payload = new SettingsCommand();
        payload.setValue("v");
        payload.setLevel(3);
        payload.setVisible(true);
        SettingsCommand payloadBack = new SettingsCommand();
        payloadBack.decode(readBack(payload));
        // Only the visible flag comes back. The value is null and the level is 0.
        assertTrue(payloadBack.isVisible());
        assertNull(payloadBack.getValue());
        assertEquals(0, payloadBack.getLevel());

        AliasListCommand app = new AliasListCommand(true, "app.main", new ArrayList<>(Arrays.asList("a")));
        AliasListCommand appBack = new AliasListCommand(true, "other", null);
        appBack.decode(readBack(app));
        // appBack starts with the package "other" and a null list, and after decoding its info
        // string is "nullnull0".
        assertEquals("nullnull0", appBack.getCommandInfo());

        ParamsCommand params = new ParamsCommand(1030L);
        // The 1030 given to ParamsCommand reads back as a long under the shared key. The default
        // of -1 would show only if it were missing.
        assertEquals(1030L, readBack(params).getLong("", -1));
    }
}
