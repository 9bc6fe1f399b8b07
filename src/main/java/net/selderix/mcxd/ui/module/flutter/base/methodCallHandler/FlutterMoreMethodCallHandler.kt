package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Native-to-Dart side of the MORE page's channel on the main engine. The Dart-to-native calls of
 * this channel are answered by FlutterFragmentMethodCallHandler, so no handler is set here.
 */
class FlutterMoreMethodCallHandler(flutterView: BinaryMessenger) {
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/more"
    }

    /**
     * Tells the MORE page how many customer-service messages are unread, under the key count.
     */
    fun invokeSendChatUnreadCount(count: Int) {
        val param = HashMap<String, Any>()
        param["count"] = count
        methodChannel.invokeMethod("sendChatUnreadCount", param)
    }
}
