/*
 * Supplies Flutter's platform-view mechanism with a new ScannerView for each create request,
 * passing the plugin's messenger, the view id and the creation arguments.
 */
package com.galtaren.scanner_view;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class MyScannerFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;

    public MyScannerFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Null args pass this unchecked cast, but creation arguments that are not a map throw
        // ClassCastException here.
        return new ScannerView(context, messenger, viewId, (Map<String, Object>) args);
    }
}
