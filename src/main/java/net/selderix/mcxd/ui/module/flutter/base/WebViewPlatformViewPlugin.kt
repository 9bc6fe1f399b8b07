/*
 * Registers WebViewFactory, built on the given messenger, with the registrar's platform view
 * registry under a fixed view type id that Flutter code uses to embed the view.
 */
package net.selderix.mcxd.ui.module.flutter.base

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

import net.zennelia.flutterplugin.gmwebviewplugin.WebViewFactory

object WebViewPlatformViewPlugin {
    fun register(registrar:PluginRegistry.Registrar, binaryMessenger: BinaryMessenger, channel: MethodChannel){
        registrar.platformViewRegistry().registerViewFactory("net.zennelia.net/webview", WebViewFactory(binaryMessenger))
    }
}
