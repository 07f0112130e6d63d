/*
 * Sends broadcasts to BetaReceiver while Robolectric's ConnectivityManager shadow reports Wi-Fi or
 * mobile. It then checks the receiver's static netStatus, its listener list and any started
 * activity. The await helper polls because netStatus may change after the broadcast returns.
 */
package com.tencent.bugly.beta.download;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.bugly.beta.ui.BetaNotifyManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BetaReceiverTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Polls every 10 ms for up to 500 tries, about five seconds, then asserts once more so that a
     * timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The active network is set before sending, so the receiver sees that type when it queries
     * connectivity. setClass makes the intent explicit to BetaReceiver.
     */
    private void send(int type, Intent intent) {
        shadowOf((ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(intent.setClass(context, BetaReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upgradeReceiverFollowsTheNetwork() throws Exception {
        send(ConnectivityManager.TYPE_WIFI, new Intent(BetaReceiver.CONNECTIVITY_CHANGE));
        // Wi-Fi leads to netStatus 1 here, and mobile leads to 2 below.
        await(() -> BetaReceiver.netStatus == 1);

        // The notification action's name is erased like the connectivity one, so it is taken as a connectivity
        // change: no listener is added, so nothing is downloaded, paused or shown.
        send(ConnectivityManager.TYPE_MOBILE, new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 1));
        await(() -> BetaReceiver.netStatus == 2);
        assertTrue(BetaReceiver.netListeners.isEmpty());
        // The second broadcast started no activity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
