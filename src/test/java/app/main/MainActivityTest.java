/*
 * Robolectric tests of Flutter plugin registration. One test starts MainActivity and counts the
 * engine's plugin-adding log lines. The other registers plugins into an engine whose registry
 * fails for one plugin. The expected counts of 46 and 45 go together, so adding or removing a
 * plugin means updating both.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.EnginePlugin01;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startTheAppRegistersAllPlugins() {
        // setup runs the activity through create, start and resume; the test expects the engine to
        // log one line per added plugin under the tag FlutterEngine.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> added = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlutterEngine")) {
            if (item.msg.startsWith("Adding plugin: ")) {
                added.add(item.msg);
                System.out.println(item.msg);
            }
        }
        assertEquals(46, added.size());
        assertTrue(added.contains("Adding plugin: unnamed.PermissionChannelPlugin"));
    }

    @Test
    public void aPluginThatThrowsIsLoggedAndSkipped() {
        List<FlutterPlugin> added = new ArrayList<>();
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication()) {
            @Override
            public PluginRegistry getPlugins() {
                // The replacement registry throws for EnginePlugin01 and records every other
                // plugin it is given.
                return plugin -> {
                    if (plugin instanceof EnginePlugin01) {
                        throw new IllegalStateException("attach failed");
                    }
                    added.add(plugin);
                };
            }
        };
        GeneratedPluginRegistrant.registerWith(engine);
        assertEquals(45, added.size());
        List<ShadowLog.LogItem> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) {
                errors.add(item);
            }
        }
        // Expects registerWith to catch the failure, log it once at error level with the original
        // exception, and go on with the remaining plugins.
        assertEquals(1, errors.size());
        assertEquals("attach failed", errors.get(0).throwable.getMessage());
    }
}
