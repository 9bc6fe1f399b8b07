/*
 * Registers the player view factory under a fixed view-type string and passes it the engine's
 * messenger so each view it creates can open its channel; detaching does nothing.
 */
package com.example.gm_utils;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AliPlayerViewRegistrarPlugin implements FlutterPlugin {
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
      flutterPluginBinding.getPlatformViewRegistry()
              .registerViewFactory("net.zennelia.net/aliplayer", new AliPlayerViewFactory(flutterPluginBinding.getBinaryMessenger()));
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
  }
}
