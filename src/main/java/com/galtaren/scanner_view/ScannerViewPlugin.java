/*
 * When attached to the engine, registers the native scanner as platform view type
 * "galtaren_scanner_view" and hands the factory the engine's messenger. Detaching does nothing.
 */
package com.galtaren.scanner_view;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * ScannerViewPlugin
 */
public class ScannerViewPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(
                "galtaren_scanner_view",
                new MyScannerFactory(binding.getBinaryMessenger()));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

}
