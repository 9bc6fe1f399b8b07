/*
 * Registers a handler on the tab-bar method channel of the given messenger as soon as an instance
 * is built. It answers "style" calls with 1 and reports any other method as not implemented.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.app.Activity
import android.content.Context
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App

class FlutterTabbarMethodCallHandler(private val flutterView: BinaryMessenger, private val activity: Activity) {

    /**
     * If App.getContext() returns null, !! throws and construction fails.
     */
    val mContext: Context = App.getContext()!!

    val METHOD_CHANNEL_TABBAR = "com.solriro.flutter/tabbar"
    val methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_TABBAR)

    /**
     * This block runs after the property initializers above, so methodChannel already exists when
     * the handler is attached.
     */
    init {
        methodChannel.setMethodCallHandler { methodCall, result ->
            L.i(methodCall.method)
            if (methodCall.method == "style") {
                L.i("argument:" + methodCall.argument<Int>("show"))
                result.success(1)
            } else {
                result.notImplemented()
            }
        }
    }

    companion object {
        @JvmStatic
        var isOpen: Boolean = true
    }

}
