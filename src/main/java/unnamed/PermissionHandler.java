/*
 * Connects a Flutter method channel and event channel to Android runtime permissions for one
 * Activity. One method call answers whether a single permission is granted. Another starts a
 * request and parks its Result in pendingResult until onRequestPermissionsResult reports a map of
 * each permission to its granted flag. The same map also goes to the event sink while a listener
 * is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.H4c5f673a;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHandler implements MethodChannel.MethodCallHandler,
        PluginRegistry.RequestPermissionsResultListener, EventChannel.StreamHandler {
    /**
     * Tags this handler's requests, so results carrying other request codes are left to other
     * listeners.
     */
    public static final int REQUEST_CODE = 24;
    public Activity activity;
    public MethodChannel.Result pendingResult;
    public EventChannel.EventSink eventSink;

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (H4c5f673a._se_v1("").intern().equals(call.method)) {
            String permission = call.argument(H4c5f673a._se_v1("").intern());
            result.success(activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } else if (H4c5f673a._se_v1("").intern().equals(call.method)) {
            List<String> permissions = call.argument(H4c5f673a._se_v1("").intern());
            // Only one request may be outstanding; a second call fails at once instead of
            // replacing the first Result.
            if (pendingResult != null) {
                result.error(H4c5f673a._se_v1("").intern(),
                        H4c5f673a._se_v1("").intern(), null);
                return;
            }
            pendingResult = result;
            activity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returning false lets other registered listeners handle the result.
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        Map<String, Boolean> granted = new HashMap<>();
        // Pairs names with grant codes up to the shorter array's length; a repeated name keeps its
        // last entry.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        if (pendingResult != null) {
            pendingResult.success(granted);
            // Cleared so the Result is answered only once and the next request is accepted.
            pendingResult = null;
        }
        if (eventSink != null) {
            eventSink.success(granted);
        }
        return true;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    /**
     * Drops the activity, the parked Result and the sink.
     */
    public void dispose() {
        pendingResult = null;
        eventSink = null;
        activity = null;
    }
}
