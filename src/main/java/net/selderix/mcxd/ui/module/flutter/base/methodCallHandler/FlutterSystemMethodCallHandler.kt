package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.zennelia.common.utils.L

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Native-to-Dart side of the system channel on the main engine: hands tracking events (the
 * actions of TrackAction) to Dart. The Dart-to-native calls of this channel are answered by the
 * FlutterMethodCallHandler of each Flutter page, so no handler is set here.
 */
class FlutterSystemMethodCallHandler(flutterView: BinaryMessenger) {
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/system"
    }

    /**
     * Sends the action, e.g. "action.pop.42.show", under the key action without waiting for a
     * reply.
     */
    fun invokeMethodEventTrack(action: String) {
        L.i("Flutter <-- $METHOD_CHANNEL_BASE eventTrack $action")
        val param = HashMap<String, Any>()
        param["action"] = action
        methodChannel.invokeMethod("eventTrack", param)
    }
}
