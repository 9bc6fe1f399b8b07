/*
 * Opens a method channel on the given messenger that works only in the Android-to-Flutter
 * direction. Calls arriving from Flutter are logged and answered as not implemented. runTaskById
 * and runTaskByKey pack their arguments into a map and ask the Flutter side to run a task. Each
 * request is posted to the main thread, and its outcome (success, error or not implemented) is
 * only written to the log, so callers get nothing back.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.common.gmbase.FlutterDataType
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.App

import org.jetbrains.anko.runOnUiThread

/**
 * 用于触发 flutter 任务
 */
class FlutterTaskTriggerMethodCallHandler(flutterView: BinaryMessenger) {

    /**
     * The channel is bound to the messenger passed at construction, and both methods below invoke
     * through it under this one channel name.
     */
    private val methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL)

    companion object {
        const val METHOD_CHANNEL = "com.solriro.flutter/triggerTask"
    }

    init {
        methodChannel.setMethodCallHandler { methodCall: MethodCall, result: MethodChannel.Result ->
            L.i("Flutter  -->$METHOD_CHANNEL ${methodCall.method}")
            // Any method Flutter calls on this channel gets notImplemented, so the Dart side
            // receives a missing-implementation result instead of waiting.
            result.notImplemented()
        }
    }

    /**
     * 通过 taskId 来触发 flutter 执行任务，结果只记录日志
     */
    fun runTaskById(taskId:Int) {
        val map = hashMapOf<String, Any>()
        map["taskId"] = taskId
        // Flutter platform channels must be invoked on the main thread, so the call is posted
        // there even when runTaskById is called from a background thread.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod("runTaskById", map, object :MethodChannel.Result{
                override fun success(result: Any?) {
                    L.i("FLUTTER-$METHOD_CHANNEL - runTaskById $taskId 返回是否执行成功 $result")
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    try {
                        Logger.d("FLUTTER-$METHOD_CHANNEL - runTaskById - error: $errorCode$errorMessage$errorDetails")
                    }catch (e: Exception) {

                    }
                }

                override fun notImplemented() {
                    Logger.d("FLUTTER-$METHOD_CHANNEL - runTaskById - notImplemented ")
                }

            })
        }
    }

    /**
     * 通过 taskKey 来触发 flutter 执行任务，结果只记录日志
     */
    fun runTaskByKey(taskKey:FlutterDataType, taskType:String = "download") {
        val map = hashMapOf<String, Any>()
        // The key is sent in its toString() form, so Flutter receives a string rather than the
        // FlutterDataType object. taskType falls back to "download" when the caller omits it.
        map["taskKey"] = taskKey.toString()
        map["taskType"] = taskType
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod("runTaskByKey", map, object :MethodChannel.Result{
                override fun success(result: Any?) {
                    L.i("FLUTTER-$METHOD_CHANNEL - runTaskByKey $taskKey 返回是否执行成功 $result")
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    try {
                        Logger.d("FLUTTER-$METHOD_CHANNEL - runTaskByKey - error: $errorCode$errorMessage$errorDetails")
                    }catch (e: Exception) {

                    }
                }

                override fun notImplemented() {
                    Logger.d("FLUTTER-$METHOD_CHANNEL - runTaskByKey - notImplemented ")
                }

            })
        }
    }

}
