/*
 * Runs the relay and result handlers against the fake service from PushTestSupport at version
 * 1400. Each test checks what a handler hands to the service and what it changes locally. The
 * value helper builds a PushCommand holding one Long, Integer or string list under the shared key,
 * which decode then reads as that command's payload. Started commands are drained with
 * PushTestSupport.sent, so each check sees only the commands sent since the previous one.
 */
package com.vivo.push.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushTestSupport;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AliasListCommand;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.AppStatusCommand;
import com.vivo.push.command.TimestampCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelayHandlersTest {

    /**
     * Branches on the runtime type, so each value goes through the matching put overload. Any
     * value that is not a Long or an Integer is cast to a string list.
     */
    private static PushCommand value(Object value) {
        PushCommand command = new PushCommand(null, null, new Bundle());
        if (value instanceof Long) {
            command.put("", (Long) value);
        } else if (value instanceof Integer) {
            command.put("", (Integer) value);
        } else {
            command.put("", (ArrayList<String>) value);
        }
        return command;
    }

    @Test
    public void aliasCommandsAreCheckedThenRelayedToThePushService() throws Exception {
        Application app = PushTestSupport.start(1400);
        AliasListCommand unknownApp = new AliasListCommand(true, "com.not.installed", new ArrayList<>(Arrays.asList("a")));
        // An alias command for a package that is not installed stops before the relay, so no
        // intent reaches the service.
        new CommandRelayTask(unknownApp).execute(unknownApp);
        assertTrue(PushTestSupport.sent(app).isEmpty());

        AliasListCommand own = new AliasListCommand(true, "app.main", new ArrayList<>(Arrays.asList("a")));
        new CommandRelayTask(own).execute(own);
        // The command for the own app reaches the service, and its recorded value is the tag list
        // rendered as "[a]".
        assertEquals(Arrays.asList("[a]"), PushTestSupport.sent(app));
    }

    @Test
    public void statusCommandSetsTheDebugFlag() throws Exception {
        PushTestSupport.start(1400);
        AppStatusCommand status = new AppStatusCommand();
        // Without a decoded value, the status command leaves debug off. After decoding 1, the same
        // command turns debug logging on.
        new CommandRelayTask(status).execute(status);
        assertFalse(Logger.isDebug());
        status.decode(value(1));
        new CommandRelayTask(status).execute(status);
        assertTrue(Logger.isDebug());
        // Logger's debug flag is static, so it is reset here to keep it from carrying into later
        // tests.
        Logger.setDebug(false);
    }

    @Test
    public void revokeRemovesTheShownNotificationOnceTheSignatureCheckIsOff() throws Exception {
        Application app = PushTestSupport.start(1400);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 5 matches the long 5 decoded into the revoke command below. Once the signature check
        // is off, this is the notification that gets removed.
        manager.notify(5, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.star_on).build());
        TimestampCommand revoke = new TimestampCommand();
        revoke.decode(value(5L));
        new RevokeNotificationTask(revoke).execute(revoke);
        // With the signature check on, the service receives 1021 and the notification stays.
        assertEquals(Arrays.asList("1021"), PushTestSupport.sent(app));
        assertEquals(1, manager.getActiveNotifications().length);

        // Turning KEY_VERIFY_SIGNATURE off makes the same revoke report 1031 and cancel the
        // notification.
        PushTestSupport.setSwitch(ClientConfigManagerImpl.KEY_VERIFY_SIGNATURE, false);
        new RevokeNotificationTask(revoke).execute(revoke);
        assertEquals(Arrays.asList("1031"), PushTestSupport.sent(app));
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void tagResultRemovesTheFirstListedTagAndCallsBack() throws Exception {
        PushTestSupport.start(1400);
        // Three tags are stored locally before the result arrives.
        PushClient.getInstance().addTags(Arrays.asList("a", "b", "c"));
        ListCommand result = new ListCommand(8);
        // ListCommand(8) is given a result list holding "a" and "b".
        result.decode(value(new ArrayList<>(Arrays.asList("a", "b"))));
        TagResultTask handler = new TagResultTask(result);
        PushTestSupport callback = new PushTestSupport();
        handler.setPushMessageCallback(callback);
        handler.execute(result);
        // Only "a" is removed from the stored set, leaving "b" and "c".
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), PreferenceStore.getInstance().getStringSet(""));
        // The callback has run only once the main looper is idled, so the looper is drained before
        // calls is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The callback receives the same list as both its tags and its aliases.
        assertEquals(Arrays.asList("removed [a, b][a, b]"), callback.calls);
    }
}
