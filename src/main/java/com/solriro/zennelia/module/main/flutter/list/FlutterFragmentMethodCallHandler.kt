/*
 * Bridges a fixed Flutter MethodChannel to the app's RxBus. The constructor registers a handler
 * that logs each incoming call and its arguments. For "noticeTotalNum" it reposts totalNum as an
 * event, and it answers every other method with notImplemented. toMorePage sends a call the other
 * way, from native code to Flutter.
 */
package com.solriro.zennelia.module.main.flutter.list

import android.content.Context
import com.solriro.zennelia.common.kotlinExtend.toMap
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.util.RxBus

class FlutterFragmentMethodCallHandler(flutterView: BinaryMessenger) {
    /**
     * The !! throws at construction if App.getContext() returns null.
     */
    val mContext: Context = App.getContext()!!
    val METHOD_CHANNEL_TABBAR = "com.solriro.flutter/more"
    val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_TABBAR)

    init {
        methodChannel.setMethodCallHandler setMethodCallHandler@{ call, result ->
            L.i("Flutter --> ${call.method}")
            val arguments = call.arguments
            if (arguments != null) {
                L.i("Flutter --> 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                L.i("Flutter --> data ${arguments.toMap()}")
            }
            when (call.method) {
                "noticeTotalNum" -> {
                    arguments?.let {
                        // If the arguments are not a HashMap, this cast throws ClassCastException
                        // before any reply is sent. The value types are not checked until they are
                        // read.
                        @Suppress("UNCHECKED_CAST")
                        val data = it as HashMap<String, Int>
                        // Event.EVENT_TO_FRESH_WAIT_IN_NUM carries totalNum, which is null if the key is absent.
                        RxBus.getInstance().post(BaseEvent(Event.EVENT_TO_FRESH_WAIT_IN_NUM, data["totalNum"]))
                    }
                    // Replies with success even when no arguments came, so the Flutter caller's
                    // future completes.
                    result.success(null)
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    fun toMorePage() {
        // Sends no arguments and passes no result callback, so any reply from Flutter is ignored.
        methodChannel.invokeMethod("toMorePage", null)
    }
}
