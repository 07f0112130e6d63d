// Stand-in for the pub.dev plug-in file_picker, whose Android code ships with the Flutter package and is not here: a plain
// FlutterPlugin that the registrant adds to the engine.
package com.mr.flutter.plugin.filepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FilePickerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
