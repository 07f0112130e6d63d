package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EnginePlugin14 implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
