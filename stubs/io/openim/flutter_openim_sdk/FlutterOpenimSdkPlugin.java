// Stand-in for the pub.dev plug-in flutter_openim_sdk, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package io.openim.flutter_openim_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterOpenimSdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
