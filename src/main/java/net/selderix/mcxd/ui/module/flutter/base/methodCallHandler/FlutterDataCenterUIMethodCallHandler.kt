/*
 * Receives task status calls from Flutter on the data-center UI channel and rebroadcasts them as
 * RxBus events. The handler is installed in init, so it is active as soon as the object is
 * constructed.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.zennelia.common.utils.L

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.util.RxBus

class FlutterDataCenterUIMethodCallHandler(flutterView: BinaryMessenger) {

    companion object {
        const val METHOD_CHANNEL = "com.solriro.flutter/dataCenterUi"
    }


    private var methodChannel: MethodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL)

    init {
        methodChannel.setMethodCallHandler { methodCall, result ->
            L.i("Flutter  -->${METHOD_CHANNEL} ${methodCall.method}")
            val argumentsMap = methodCall.arguments as MutableMap<String, Any>
            // taskId is read before dispatch, so every incoming call, including success and
            // processing, must carry a map argument holding an Int taskId; only retry forwards
            // that id.
            val taskId: Int = argumentsMap["taskId"] as Int

            when (methodCall.method) {
                "success" -> {
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_TASK_SUCCESS))
                    result.success("")
                    return@setMethodCallHandler
                }
                "processing" -> {
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_TASK_PROCESSING))
                    result.success("")
                    return@setMethodCallHandler
                }
                "retry" -> {
                    RxBus.getInstance().post(BaseEvent(Event.EVENT_TASK_RETRY, taskId))
                    result.success("")
                    return@setMethodCallHandler
                }

            }
            // Each handled case replies and returns early, so only unknown method names reach
            // notImplemented and no call is answered twice.
            result.notImplemented()

        }
    }

}
