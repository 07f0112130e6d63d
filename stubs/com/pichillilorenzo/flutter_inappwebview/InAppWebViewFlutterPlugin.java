// Stand-in for the pub.dev plug-in flutter_inappwebview, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package com.pichillilorenzo.flutter_inappwebview;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class InAppWebViewFlutterPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
