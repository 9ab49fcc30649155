// Stand-in for the Flutter engine.
package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public final FlutterPlugin.FlutterPluginBinding binding = new FlutterPlugin.FlutterPluginBinding(this);
    public final PlatformViewRegistry platformViewRegistry;
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Activity activity) {
        platformViewRegistry = new PlatformViewRegistry(activity, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        // A second plugin of the same class is added and attached again here; Flutter's registry
        // skips a class it already holds.
        return plugin -> {
            plugins.add(plugin);
            plugin.onAttachedToEngine(binding);
        };
    }
}
