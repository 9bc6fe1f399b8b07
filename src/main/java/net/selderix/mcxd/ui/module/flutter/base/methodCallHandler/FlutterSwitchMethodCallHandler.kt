package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.solriro.zennelia.common.utils.L

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the account-switch page of a Flutter activity. "bindingStaffs" opens the key screen of
 * the admin app for a result under request code 1025; FlutterContainerActivity hands that result
 * to bindSuccess, which sends the key back to Dart.
 */
class FlutterSwitchMethodCallHandler(flutterView: BinaryMessenger, private val activity: Activity) {
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/switch"
    }

    init {
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter --> $METHOD_CHANNEL_BASE ${call.method}")
            when (call.method) {
                "bindingStaffs" -> {
                    try {
                        val intent = Intent("net.zennelia.action.client.key")
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        activity.startActivityForResult(intent, 1025)
                        activity.overridePendingTransition(0, 0)
                        result.success(true)
                    } catch (e: Exception) {
                        // No app handles the action.
                        result.success(false)
                    }
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * value is the JSON of the key screen's result, holding the key under "key".
     */
    fun bindSuccess(value: String?) {
        val key = Gson().fromJson(value, HashMap::class.java)?.get("key") as String? ?: return
        methodChannel.invokeMethod("bindSuccess", key)
    }
}
