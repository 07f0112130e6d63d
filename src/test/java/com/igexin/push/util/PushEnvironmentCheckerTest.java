/*
 * Exercises PushEnvironmentChecker's checks on the shared PushConfig and PushState fields:
 * manifest validation, quiet hours, keyword matching, expiry, repeated names in a config and the
 * Wi-Fi state update. Each case sets the static fields it needs just before calling the checker,
 * so statement order within a test matters.
 */
package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushState;
import com.igexin.sdk.GetuiPushException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PushEnvironmentCheckerTest {

    @Test
    public void validateManifestRejectsThisDebuggableApp() {
        Context context = RuntimeEnvironment.getApplication();
        // Marking the app's own info as debuggable makes the manifest check throw, just as a null
        // context does.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertThrows(GetuiPushException.class, () -> PushEnvironmentChecker.validateManifest(null));
        assertThrows(GetuiPushException.class, () -> PushEnvironmentChecker.validateManifest(context));
    }

    @Test
    public void policyRules() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // Only the hour changes, so both instants fall on the current day, at 23:00 and 12:00.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        long lateNight = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        long noon = calendar.getTimeInMillis();
        // A zero duration turns quiet hours off, even at 23:00.
        PushConfig.silentDuration = 0;
        assertFalse(PushEnvironmentChecker.isInQuietHours(lateNight));
        PushConfig.silentStartHour = 22;
        // Start 22 plus 4 hours runs to 02:00, so 23:00 is inside and 12:00 is outside.
        PushConfig.silentDuration = 4;
        assertTrue(PushEnvironmentChecker.isInQuietHours(lateNight));
        assertFalse(PushEnvironmentChecker.isInQuietHours(noon));

        // The list separator is an erased literal, so every character is a keyword of its own.
        PushConfig.keywordList = "xy";
        // With "xy" split per character, "hey" matches on y, while "abc" has neither x nor y.
        assertTrue(PushEnvironmentChecker.containsAnyKeyword("hey"));
        assertFalse(PushEnvironmentChecker.containsAnyKeyword("abc"));

        // Expiry is compared with the current time: one second past is expired, one minute ahead
        // is not.
        PushConfig.expireTime = System.currentTimeMillis() - 1000;
        assertTrue(PushEnvironmentChecker.isExpired());
        PushConfig.expireTime = System.currentTimeMillis() + 60000;
        assertFalse(PushEnvironmentChecker.isExpired());

        // Both entries carry the same (erased) name key: the second one is a repeat.
        JSONObject config = new JSONObject("{\"\":[{\"\":\"a\"},{\"\":\"a\"}]}");
        assertTrue(PushEnvironmentChecker.hasCyclicDependencies(config));
    }

    @Test
    public void networkStateOfADeviceWithoutWifiIsOff() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi info, the update writes 0 over the preset 1.
        Shadows.shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Context saved = PushState.context;
        // the connectivity service name is erased: the test's context hands the service out under it
        PushState.context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return connectivity;
            }
        };
        PushState.wifiState = 1;
        try {
            PushEnvironmentChecker.updateNetworkState();
        } finally {
            // The shared context is restored in finally, so a failure here cannot leave the
            // wrapper in place for other tests.
            PushState.context = saved;
        }
        assertEquals(0, PushState.wifiState);
    }
}
