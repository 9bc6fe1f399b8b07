/*
 * Forwards incremental data updates from native code to Flutter as a DataCenterListener: each
 * saveData call becomes a method invocation on the dataIncreaseUpdate channel, with the update
 * type as the method name. The payload is logged as JSON, and the call is then posted to the UI
 * thread through the application context. Flutter's reply is only logged, and errors are also sent
 * to the journal service under the Flutter data-center type.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.App
import net.selderix.mcxd.bean.UploadJournalType
import net.selderix.mcxd.gmbase.DataCenterListener
import net.selderix.mcxd.helper.JournalHelper
import net.selderix.mcxd.util.gson.GsonUtils

import org.jetbrains.anko.runOnUiThread

class FlutterDataIncreaseUpdateMethodCallHandler(flutterView: BinaryMessenger) : DataCenterListener {
    private var methodChannel: MethodChannel =
        MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/dataIncreaseUpdate"
    }

    /**
     * 执行flutter方法
     */
    override fun saveData(type: String, any: Map<String, Any>) {
        Logger.d(
            "FLUTTER-${METHOD_CHANNEL_BASE} native增量更新: %s:   %s",
            type,
            GsonUtils.getInstance().toJson(any)
        )
        val file = App.getContext()
        // MethodChannel calls must run on the platform main thread, so this hop lets saveData be
        // called from any thread.
        file.runOnUiThread {
            methodChannel.invokeMethod(type, any, object : MethodChannel.Result {
                override fun notImplemented() {
                    Logger.d("FLUTTER-${METHOD_CHANNEL_BASE} - saveData - notImplemented ")
                }


                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    // Any exception raised while building or posting the journal entry is
                    // swallowed, so a failed upload cannot escape the callback.
                    try {
                        val msg = "FLUTTER-${METHOD_CHANNEL_BASE}" +
                                " - saveData - error: ${errorCode + errorMessage + errorDetails}"
                        Logger.d(msg)
                        JournalHelper.postJournalToService(
                            msg,
                            UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key
                        )

                    } catch (e: Exception) {
                    }

                }

                // A null result logs nothing.
                override fun success(result: Any?) {
                    //成功
                    result?.let {
                        L.i("FLUTTER-${METHOD_CHANNEL_BASE} native增量更新结果: " + GsonUtils.getInstance().beanToJson(result))
                        return
                    }
                }
            })
        }
    }

}
