/*
 * Sends named trigger events from Android to Flutter over a separate channel, with the trigger
 * type string used as the method name and no arguments. Calls are posted to the main thread.
 * Success notifies the optional listener, and an error is both logged and posted as a journal
 * entry. Calls arriving from Flutter are answered as not implemented.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.App
import net.selderix.mcxd.bean.UploadJournalType
import net.selderix.mcxd.helper.JournalHelper

import org.jetbrains.anko.runOnUiThread

class FlutterTriggerMethodCallHandler(flutterView: BinaryMessenger) {

    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/trigger"
    }

    init {
        methodChannel.setMethodCallHandler { methodCall: MethodCall, result: MethodChannel.Result ->
            L.i("Flutter  --> ${methodCall.method}")
            result.notImplemented()
        }
    }

    /**
     * 发送 flutter trigger 任务
     *
     * @param triggerListener 为 null ，表示不需要监听是否成功
     */
    fun sendTrigger(@FlutterTriggerType type: String, triggerListener: TriggerListener? = null) {
        App.getContext().runOnUiThread {
            // The type itself is the method name: sendTrigger(FlutterTriggerType.STAFF_LOGIN)
            // invokes "staff_login" with null arguments.
            methodChannel.invokeMethod(type, null, object : MethodChannel.Result {
                override fun success(p0: Any?) {
                    triggerListener?.onTriggerSuccess()
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    try {
                        val s = "FLUTTER-$METHOD_CHANNEL_BASE - sendTrigger - error: $errorCode$errorMessage$errorDetails"
                        Logger.d(s)
                        // Unlike the notImplemented case, an error is also reported through
                        // JournalHelper, tagged with the Flutter data center journal type.
                        JournalHelper.postJournalToService(s, UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key)
                    } catch (e: Exception) {

                    }
                }

                override fun notImplemented() {
                    Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - sendTrigger - notImplemented ")
                }

            })
        }
    }

}
