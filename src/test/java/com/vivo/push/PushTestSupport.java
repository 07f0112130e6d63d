/*
 * Shared fixture for the vivo push tests. It installs a fake push service package with a
 * versionCode and an intent filter for ACTION_PUSH_SERVICE, and reads back the command intents the
 * SDK starts at that service. As a PushMessageCallback, it appends one line per callback to calls.
 * Tests call start or install first, because both initialise PushClient with the Robolectric
 * application. setSwitch writes a preference and then refreshes ClientConfigManagerImpl, so the
 * config manager reads the new value.
 */
package com.vivo.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Installs a push service package, records what the SDK sends to it and what it calls back. */
public class PushTestSupport implements PushMessageCallback {
    /**
     * Public so that tests can match the package and the component the SDK resolves.
     */
    public static final String SERVICE_PACKAGE = "com.test.push";
    public static final ComponentName SERVICE = new ComponentName(SERVICE_PACKAGE, SERVICE_PACKAGE + ".Service");
    /**
     * Each callback appends a short string. Tests compare the whole list, so both the order and
     * the exact wording matter.
     */
    public final List<String> calls = new ArrayList<>();

    /** A push service that takes its commands by intent only. */
    public static Application start(int serviceVersion) throws Exception {
        Application app = install(serviceVersion);
        // Declaring the action unbindable makes bindService fail for it, so commands reach the
        // service only as started intents, which sent collects.
        shadowOf(app).declareActionUnbindable(PackageUtils.ACTION_PUSH_SERVICE);
        return app;
    }

    public static Application install(int serviceVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PushClient is initialised before the package is installed, and setSwitch later reads its
        // context.
        PushClient.getInstance().initialize(app);
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE_PACKAGE;
        // versionCode is the service version, such as 1400 in the relay tests.
        info.versionCode = serviceVersion;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE_PACKAGE;
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).installPackage(info);
        shadowOf(pm).addServiceIfNotPresent(SERVICE);
        // The filter lets an implicit ACTION_PUSH_SERVICE intent resolve to SERVICE.
        shadowOf(pm).addIntentFilterForService(SERVICE, new IntentFilter(PackageUtils.ACTION_PUSH_SERVICE));
        return app;
    }

    public static void setSwitch(String key, boolean value) {
        PreferenceStore.getInstance().putBoolean(key, value);
        ClientConfigManagerImpl.getInstance(PushClient.getInstance().getContext()).refresh();
    }

    /** The commands started at the push service: the value last written under the one erased key. */
    public static List<String> sent(Application app) {
        List<String> commands = new ArrayList<>();
        // getNextStartedService removes each intent as it returns it, so a later call lists only
        // commands sent since the previous one.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // String.valueOf turns a missing value into "null" instead of throwing.
            commands.add(String.valueOf(intent.getExtras().get("")));
        }
        return commands;
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        calls.add("arrived " + message.getTitle());
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        // Network access is always allowed for the callback.
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        calls.add("clicked " + message.getSkipType());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        calls.add("message " + message.getMessage());
    }

    @Override
    public void onTagsAdded(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        // The tags and aliases are joined with List.toString, giving for example "[a, b][a, b]".
        calls.add("added " + tags + aliases);
    }

    @Override
    public void onTagsRemoved(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        calls.add("removed " + tags + aliases);
    }
}
