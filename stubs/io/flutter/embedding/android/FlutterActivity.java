// Stand-in for the Flutter engine: the activity that hosts it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No Dart code runs and no FlutterView becomes the content view, unlike Flutter's
        // activity; this engine only routes channel messages within the process.
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        for (FlutterPlugin plugin : flutterEngine.plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(new ActivityPluginBinding(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (FlutterPlugin plugin : flutterEngine.plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(flutterEngine.binding);
        }
        super.onDestroy();
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
