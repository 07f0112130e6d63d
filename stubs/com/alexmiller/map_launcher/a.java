// Stand-in for the pub.dev plug-in map_launcher, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package com.alexmiller.map_launcher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class a implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
