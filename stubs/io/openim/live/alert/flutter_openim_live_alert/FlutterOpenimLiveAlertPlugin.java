// Stand-in for the pub.dev plug-in flutter_openim_live_alert, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package io.openim.live.alert.flutter_openim_live_alert;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterOpenimLiveAlertPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
