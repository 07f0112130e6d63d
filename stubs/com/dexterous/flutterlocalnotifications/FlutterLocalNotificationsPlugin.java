// Stand-in for the pub.dev plug-in flutter_local_notifications, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package com.dexterous.flutterlocalnotifications;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterLocalNotificationsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
