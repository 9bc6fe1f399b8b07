package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Native-to-Dart side of the product channel on the main engine.
 */
class FlutterProductMethodHandler(flutterView: BinaryMessenger) {
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/product"
    }

    /**
     * Called after a startup sync: the product create/edit pages reload the shop's data (sizes,
     * colours, attributes) the sync has just stored.
     */
    fun initFlutterCreateEditData() {
        methodChannel.invokeMethod("initCreateEditData", null)
    }
}
