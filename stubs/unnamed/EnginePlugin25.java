// Stand-in for a pub.dev plug-in of unknown name that the registrant adds; its Android code is not here: a plain FlutterPlugin.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePlugin25 implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
