/*
 * Wraps the annex MethodChannel on the given messenger: bindAnnex installs the handler for
 * Flutter's calls, or clears it when passed null, and sendVideoId pushes a video id to Flutter as
 * a one-entry map without waiting for a reply.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class FlutterAnnexMethodCallHandler(private val flutterView: BinaryMessenger) {
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    fun bindAnnex(handler: MethodChannel.MethodCallHandler?) {
        methodChannel.setMethodCallHandler(handler)
    }

    fun sendVideoId(vid: String) {
        val param = HashMap<String, Any>()
        param["vid"] = vid
        methodChannel.invokeMethod("vid", param)
    }

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/annex"
        const val METHOD_BIND = "bind"
        const val METHOD_DELETE = "delete"
    }
}
