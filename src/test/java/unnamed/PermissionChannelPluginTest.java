/*
 * Drives PermissionHandler through a Robolectric MainActivity whose engine messenger delivers each
 * send straight to the handler set for that channel. Replies land in a list, so every assertion
 * shows exactly what came back. The first test checks a permission, listens for a granted camera
 * result that arrives through the Activity, and then tears the Activity down. The second test
 * builds a handler by hand and calls it without any channel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.Manifest;
import android.content.pm.PackageManager;

import app.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionChannelPluginTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    @Test
    public void permissionChannelAnswersThroughTheActivity() {
        // setup() runs create, start and resume, so onCreate has built the engine, registered the
        // plug-ins and attached the Activity before any message is sent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FlutterEngine engine = activity.getFlutterEngine();
        List<Object> replies = new ArrayList<>();

        // Both channel names are erased to "", so the event channel, set up last, holds the name.
        engine.getDartExecutor().send("", new MethodCall("checkPermission", Map.of("permission", CAMERA)), replies::add);
        // The check call gets exactly one reply, and that reply is null, not a permission state.
        assertEquals(Collections.singletonList(null), replies);

        replies.clear();
        engine.getDartExecutor().send("", new MethodCall("listen", null), replies::add);
        // The result reaches the handler by this path: Activity, then engine, then the permission
        // listeners the plug-ins added.
        activity.onRequestPermissionsResult(PermissionHandler.REQUEST_CODE, new String[]{CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The list ends up holding only the event map from permission to granted, so the listen
        // call produced no reply of its own before the event arrived.
        assertEquals(List.of(Map.of(CAMERA, true)), replies);

        // Destroying the Activity runs onDestroy, which first detaches the engine from the
        // Activity and then destroys the engine.
        controller.pause().stop().destroy();
        replies.clear();
        engine.getDartExecutor().send("", new MethodCall("listen", null), replies::add);
        // After teardown, listen gets a single null reply, which is the same reply the messenger
        // gives for a channel with no handler.
        assertEquals(Collections.singletonList(null), replies);
    }

    @Test
    public void handlerTakesEveryCallAsACheckAndStopsAtTheErasedArgumentKey() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This handler is built straight on the Activity and is never registered with the engine,
        // so it is called directly below.
        PermissionHandler handler = new PermissionHandler(activity);
        // Both method names are erased to "", so any call matches the first one, the check, whose argument key is
        // erased too: no permission name is read.
        assertThrows(IllegalArgumentException.class, () -> handler.onMethodCall(
                new MethodCall("", Map.of("permission", CAMERA)), null));
        // A result for request code 1 is not consumed, and the handler answers false.
        assertEquals(false, handler.onRequestPermissionsResult(1, new String[]{CAMERA}, new int[]{0}));
    }
}
