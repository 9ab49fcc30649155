// Stand-in for the Flutter engine.
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final FlutterEngine engine;

        /**
         * Built from the engine alone, with no application context, unlike Flutter's binding.
         */
        public FlutterPluginBinding(FlutterEngine engine) {
            this.engine = engine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return engine.getDartExecutor();
        }

        public FlutterEngine getFlutterEngine() {
            return engine;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return engine.platformViewRegistry;
        }
    }
}
