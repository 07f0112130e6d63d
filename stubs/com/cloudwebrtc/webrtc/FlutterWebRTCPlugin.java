// Stand-in for the pub.dev plug-in flutter_webrtc, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package com.cloudwebrtc.webrtc;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterWebRTCPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
