/*
 * Robolectric tests that drive each push command handler directly: a test builds a command, hands
 * it to a handler, calls execute and drains the main looper. It then checks the codes
 * PushTestSupport reports as sent, the test callback's calls list, started activities, component
 * states or stored preferences. Every test first calls PushTestSupport.start with 1400 to set up
 * the application state the handlers read, and idle() runs any work they queued on the main looper
 * before the asserts.
 */
package com.vivo.push.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.PushCommand;
import com.vivo.push.PushTestSupport;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.PreferenceStore;

import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    /**
     * Runs every message already queued on Robolectric's paused main looper, so work a handler
     * posted to the main thread has finished before the test asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps one int in a command with an empty bundle, giving a command's decode something to
     * read; used here to feed SwitchCommand and StatusCommand.
     */
    private static PushCommand value(int value) {
        PushCommand command = new PushCommand(null, null, new Bundle());
        command.put("", value);
        return command;
    }

    /**
     * Runs an inside-notification handler on the given item, drains the looper and returns what
     * PushTestSupport.sent reports for the handler's context, which the cast requires to be the
     * Application the test started.
     */
    private static List<String> notify(PushTestSupport callback, InsideNotificationItem item) {
        NotificationItemCommand command = new NotificationItemCommand();
        command.notificationItem = item;
        InsideNotificationCommandHandler handler = new InsideNotificationCommandHandler(command);
        handler.setPushMessageCallback(callback);
        handler.execute(command);
        idle();
        return PushTestSupport.sent((Application) handler.context);
    }

    @Test
    public void arrivedNotificationIsReceiptedThenStopsAtTheSignatureCheck() throws Exception {
        PushTestSupport.start(1400);
        PushTestSupport callback = new PushTestSupport();
        InsideNotificationItem item = new InsideNotificationItem();
        // With push enabled the handler reports two codes, 0 then 1021, and goes no further: the
        // callback checked below is never called.
        assertEquals(Arrays.asList("0", "1021"), notify(callback, item));
        // Turning the enable-push switch off changes only the second code, to 1020; the callback
        // is still not reached.
        PushTestSupport.setSwitch(ClientConfigManagerImpl.KEY_ENABLE_PUSH, false);
        assertEquals(Arrays.asList("0", "1020"), notify(callback, item));
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void passThroughMessageIsReceiptedThenStopsAtTheSignatureCheck() throws Exception {
        Application app = PushTestSupport.start(1400);
        UnvarnishedCommand command = new UnvarnishedCommand();
        // An empty JSON object is enough content for the pass-through handler to send its two
        // receipt codes.
        command.message = new UnvarnishedMessage("{}");
        UnvarnishedCommandHandler handler = new UnvarnishedCommandHandler(command);
        PushTestSupport callback = new PushTestSupport();
        handler.setPushMessageCallback(callback);
        handler.execute(command);
        idle();
        assertEquals(Arrays.asList("0", "1021"), PushTestSupport.sent(app));
        assertTrue(callback.calls.isEmpty());
    }

    @Test
    public void clickedNotificationOpensWhatItsSkipTypeNames() throws Exception {
        Application app = PushTestSupport.start(1400);
        PushTestSupport callback = new PushTestSupport();
        // Skip content per skip type, indexed by type - 1: types 1 and 3 get none, type 2 a web
        // address and type 4 an intent URI naming app.main's MainActivity.
        String[] contents = {null, "http://example.test/a", null, "intent:#Intent;component=app.main/.MainActivity;end"};
        List<Intent> started = new ArrayList<>();
        for (int type = 1; type <= 4; type++) {
            InsideNotificationItem item = new InsideNotificationItem();
            item.setSkipType(type);
            item.setSkipContent(contents[type - 1]);
            NotificationCommand command = new NotificationCommand("app.main", 9, item);
            SkipActionHandler handler = new SkipActionHandler(command);
            handler.setPushMessageCallback(callback);
            handler.execute(command);
            Intent intent = null;
            // Polls up to 100 times, 20 ms apart (about 2 s), because the activity can be started
            // after execute returns; type 3 starts none, so the loop is skipped and null is
            // recorded for it.
            for (int i = 0; i < 100 && type != 3 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
                Thread.sleep(20);
            }
            started.add(intent);
            idle();
        }
        // Type 1 opens the app's main activity, type 2 the address as intent data, type 3 nothing,
        // and type 4 the activity named in the intent URI.
        assertEquals("app.main.MainActivity", started.get(0).getComponent().getClassName());
        assertEquals("http://example.test/a", started.get(1).getDataString());
        assertNull(started.get(2));
        assertEquals("app.main.MainActivity", started.get(3).getComponent().getClassName());
        // Every click reaches the callback, in type order, and each sends one 1030 code, type 3
        // included.
        assertEquals(Arrays.asList("clicked 1", "clicked 2", "clicked 3", "clicked 4"), callback.calls);
        assertEquals(Arrays.asList("1030", "1030", "1030", "1030"), PushTestSupport.sent(app));
    }

    @Test
    public void tagResultUpdatesTheLocalTagsAndCallsBack() throws Exception {
        PushTestSupport.start(1400);
        // Local tags start as a, b and c; the result command then carries a and b.
        PushClient.getInstance().addTags(Arrays.asList("a", "b", "c"));
        ListCommand result = new ListCommand(8);
        PushCommand items = new PushCommand(null, null, new Bundle());
        items.put("", new ArrayList<>(Arrays.asList("a", "b")));
        result.decode(items);
        TagSyncTask handler = new TagSyncTask(result);
        PushTestSupport callback = new PushTestSupport();
        handler.setPushMessageCallback(callback);
        handler.execute(result);
        idle();
        // Only c remains in the stored set, so the result's tags were taken out of the local ones,
        // and the callback saw the list twice in its one message.
        assertEquals(new HashSet<>(Arrays.asList("c")), PreferenceStore.getInstance().getStringSet(""));
        assertEquals(Arrays.asList("removed [a, b][a, b]"), callback.calls);
    }

    @Test
    public void switchCommandTurnsTheOwnPushComponentsOff() throws Exception {
        Application app = PushTestSupport.start(1400);
        PackageManager pm = app.getPackageManager();
        ComponentName receiver = new ComponentName("app.main", "app.main.PushReceiver");
        // Registers a receiver with an intent filter in app.main so the switcher has a component
        // of the app's own to toggle.
        shadowOf(pm).addReceiverIfNotPresent(receiver);
        shadowOf(pm).addIntentFilterForReceiver(receiver, new IntentFilter(""));
        SwitchCommand command = new SwitchCommand();
        // A value of 2 leaves the receiver in PackageManager's disabled state (2) and turns
        // enable-push off in the client config; the value 1 below brings it back to enabled (1).
        command.decode(value(2));
        new ComponentSwitcher(command).execute(command);
        assertEquals(2, pm.getComponentEnabledSetting(receiver));
        assertFalse(ClientConfigManagerImpl.getInstance(app).isEnablePush());
        command.decode(value(1));
        new ComponentSwitcher(command).execute(command);
        assertEquals(1, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void reporterRefreshesTheConfigAndCounterRecorderStoresItsInts() throws Exception {
        Application app = PushTestSupport.start(1400);
        StatusCommand status = new StatusCommand();
        status.decode(value(3));
        assertTrue(ClientConfigManagerImpl.getInstance(app).isEnablePush());
        // Writing false straight into the shared preferences bypasses the config object, so the
        // next assert shows PackageNameReporter makes the config reload the stored value.
        app.getSharedPreferences(PreferenceStore.NAME, 0).edit().putBoolean(ClientConfigManagerImpl.KEY_ENABLE_PUSH, false).commit();
        new PackageNameReporter(status).execute(status);
        assertFalse(ClientConfigManagerImpl.getInstance(app).isEnablePush());

        // CounterRecorder stores the status command's value 3 as an int in the same preferences
        // file.
        new CounterRecorder(status).execute(status);
        assertEquals(3, app.getSharedPreferences(PreferenceStore.NAME, 0).getInt("", -1));
    }

    @Test
    public void signatureCheckAndNotifyStatusStopAtTheirErasedNames() throws Exception {
        Application app = PushTestSupport.start(1400);
        // A fresh RSA key never signed the text, so the check fails; a null key fails too until
        // the verify-signature switch is turned off, after which even a null key passes.
        PublicKey key = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic();
        String signature = "c2lnbmF0dXJl";
        CounterRecorder handler = new CounterRecorder(null);
        assertFalse(handler.verifySignature(key, "text", signature));
        assertFalse(handler.verifySignature(null, "text", signature));
        PushTestSupport.setSwitch(ClientConfigManagerImpl.KEY_VERIFY_SIGNATURE, false);
        assertTrue(handler.verifySignature(null, "text", signature));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled on the shadow NotificationManager, the reported notify
        // status is 0.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals(0, handler.getNotifyStatus());
    }
}
