// Stand-in for the Flutter engine: "create" and "dispose" the platform views on "flutter/platform_views".
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<Object, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Object, PlatformView> views = new HashMap<>();

    public PlatformViewRegistry(Activity activity, BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler((call, result) -> {
            Map<?, ?> args = (Map<?, ?>) call.arguments;
            Object id = args.get("id");
            if (call.method.equals("create")) {
                PlatformView view = factories.get(args.get("viewType")).create(activity, (Integer) id, args.get("params"));
                views.put(id, view);
                // Added to the activity's content, not inside a FlutterView as in Flutter.
                activity.addContentView(view.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                result.success(id);
            } else if (call.method.equals("dispose")) {
                PlatformView view = views.remove(id);
                ((ViewGroup) view.getView().getParent()).removeView(view.getView());
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public void registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // A repeated type id replaces the factory here; Flutter keeps the first and returns false.
        factories.put(viewTypeId, factory);
    }
}
