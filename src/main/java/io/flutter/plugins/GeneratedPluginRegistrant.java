/*
 * Adds one new instance each of GaltarenPdaPlugin, LocationPlugin and ScannerViewPlugin to the
 * given engine's plugin registry, in that order.
 */
package io.flutter.plugins;

import androidx.annotation.NonNull;

import com.galtaren.ehsurepdaplugin.GaltarenPdaPlugin;
import com.galtaren.locationplugin.LocationPlugin;
import com.galtaren.scanner_view.ScannerViewPlugin;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new GaltarenPdaPlugin());
    flutterEngine.getPlugins().add(new LocationPlugin());
    flutterEngine.getPlugins().add(new ScannerViewPlugin());
  }
}
