/*
 * Connects a Flutter engine to one activity's permission handling. When an activity attaches, a
 * single PermissionHandler is built and registered as the method-call handler, the event stream
 * handler and the permission-result listener. When the activity detaches, it is unregistered and
 * disposed. The engine binding must be stored before any activity attaches, because setup reads
 * its messenger. Detaching and reattaching for a configuration change run the same full teardown
 * and setup.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class PermissionChannelPlugin implements FlutterPlugin, ActivityAware {
    public FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    public ActivityPluginBinding activityBinding;
    public MethodChannel methodChannel;
    public EventChannel eventChannel;
    public PermissionHandler permissionHandler;
    /**
     * Builds the handler first so the same instance can be registered in all three places below;
     * each attach makes a new one.
     */
    public final void setUpChannels(final BinaryMessenger messenger, final ActivityPluginBinding activityBinding) {
        permissionHandler = new PermissionHandler(activityBinding.getActivity());

        methodChannel = new MethodChannel(messenger, H4c5f673a._se_v1("").intern());
        methodChannel.setMethodCallHandler(permissionHandler);
        activityBinding.addRequestPermissionsResultListener(permissionHandler);

        eventChannel = new EventChannel(messenger, H4c5f673a._se_v1("").intern());
        eventChannel.setStreamHandler(permissionHandler);
    }
    public final void tearDownChannels() {
        // Uses the stored activityBinding, so it must run before that field is cleared on the next
        // line.
        activityBinding.removeRequestPermissionsResultListener(permissionHandler);
        activityBinding = null;

        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);

        permissionHandler.dispose();

        permissionHandler = null;
        methodChannel = null;
        eventChannel = null;
    }
    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        activityBinding = activityPluginBinding;
        // Needs flutterPluginBinding to be set, so onAttachedToEngine must already have run.
        setUpChannels(flutterPluginBinding.getBinaryMessenger(), activityPluginBinding);
    }
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.flutterPluginBinding = binding;
    }
    @Override
    public void onDetachedFromActivity() {
        tearDownChannels();
    }
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach;
        // onReattachedToActivityForConfigChanges then rebuilds everything.
        onDetachedFromActivity();
    }
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Only drops the engine reference, because channel cleanup happens in the activity-detach
        // callbacks.
        this.flutterPluginBinding = null;
    }
    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }
}
