/*
 * Robolectric tests for how IntentSender delivers a command to another package's push service. The
 * first send starts the service twice, an intent with only an action and then one carrying the
 * command's fields as extras, and also binds to it; once the binding has connected, later sends go
 * through the bound Messenger and start no service. A second test checks that sending to a package
 * that is not installed sends nothing, while the installed service package gets an intent
 * addressed to it.
 */
package com.vivo.push.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.vivo.push.PushTestSupport;
import com.vivo.push.command.PingCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentSenderTest {

    @Test
    public void sendCommandToTargetUsesTheBinderOnceBoundElseTheServiceIntent() throws Exception {
        Application app = PushTestSupport.install(1400);
        List<Object> received = new ArrayList<>();
        // Collects, on the main looper, the value each Message delivered to the bound service
        // carries in its data bundle.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(m.getData().get(""))));
        shadowOf(app.getPackageManager()).addIntentFilterForService(PushTestSupport.SERVICE, new IntentFilter(""));
        // Makes bindService to the service component hand back this Messenger's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(PushTestSupport.SERVICE, service.getBinder());

        PingCommand ping = new PingCommand();
        IntentSender.sendCommandToTarget(app, PushTestSupport.SERVICE_PACKAGE, ping);
        // The first started intent carries only an action; the second is the command itself, with
        // int extra 2001 for a ping and the sender's package written into the command.
        assertEquals("", shadowOf(app).getNextStartedService().getAction());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushTestSupport.SERVICE_PACKAGE, started.getComponent().getPackageName());
        assertEquals(2001, started.getIntExtra("", -1));
        assertEquals("app.main", ping.getPackageName());

        // Draining the looper delivers the bind connection; after it the second ping reaches the
        // Messenger as 2001 and no service intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        IntentSender.sendCommandToTarget(app, PushTestSupport.SERVICE_PACKAGE, new PingCommand());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) 2001), received);
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void sendPushCommandStartsTheInstalledServiceOnly() throws Exception {
        Application app = PushTestSupport.start(1400);
        IntentSender.sendPushCommand(app, new PingCommand(), "com.not.installed");
        assertTrue(PushTestSupport.sent(app).isEmpty());
        IntentSender.sendPushCommand(app, new PingCommand(), PushTestSupport.SERVICE_PACKAGE);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushTestSupport.SERVICE_PACKAGE, started.getPackage());
    }
}
