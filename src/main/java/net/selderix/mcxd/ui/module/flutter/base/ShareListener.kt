/*
 * Turns a share outcome into the reply to a Flutter method call: a map with resultCode 0 on
 * success or -1 on failure, plus the message.
 */
package net.selderix.mcxd.ui.module.flutter.base

import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.sdk.OnShareListener

class ShareListener(private val result: MethodChannel.Result) : OnShareListener {
    override fun onShareClick(type: String) {
    }

    override fun result(isSuccess: Boolean, msg: String) {
        val map = mutableMapOf<String, Any>()
        map["resultCode"] = if (isSuccess) 0 else -1
        map["msg"] = msg
        // Failures also go through success(), so the caller tells them apart by resultCode.
        result.success(map)
    }
}
