/*
 * Native side of the Flutter log channel. Calls from Dart are only logged. clearLog and writeLog
 * send action_clear and action_write to Dart. writeLog turns its bean into a map and switches to
 * the UI thread first. Both methods log failure replies, and errors from clearLog are also sent to
 * the journal service.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.solriro.common.gmbase.bean.FlutterLogBean
import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.bean.UploadJournalType
import net.selderix.mcxd.helper.JournalHelper
import net.selderix.mcxd.util.gson.GsonUtils
import org.jetbrains.anko.runOnUiThread

class FlutterLoggerMethodHandler(flutterView: BinaryMessenger) {
    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/log"
    }

    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    init {
        // The call is logged by method name only; the result object is not used, so no reply goes
        // back to Dart.
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter --> $METHOD_CHANNEL_BASE ${call.method}")
        }
    }

    /**
     * 清除日志
     */
    fun clearLog() {
        // No arguments are sent. Unlike writeLog, this call is not moved to the UI thread, so it
        // must be made on the main thread, as Flutter channels require.
        methodChannel?.invokeMethod("action_clear", null, object : MethodChannel.Result {
            override fun notImplemented() {
                Logger.d("""FLUTTER-${METHOD_CHANNEL_BASE} - action_clear - notImplemented """);
            }

            // Journal posting is inside the try, so an exception from it is dropped and does not
            // escape the callback.
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                try {
                    val s = "FLUTTER-${METHOD_CHANNEL_BASE} - action_clear - error: $errorCode$errorMessage$errorDetails";
                    Logger.d(s);
                    JournalHelper.postJournalToService(s, UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key)
                } catch (e: Exception) {
                }
            }

            override fun success(result: Any?) {
            }
        })
    }

    /**
     * 写入日志
     */
    fun writeLog(flutterLogBean: FlutterLogBean) {
        L.i("调用flutter日志：", GsonUtils.getInstance().beanToJson(flutterLogBean))
        // The UI-thread switch lets writeLog be called from background threads.
        App.getContext().runOnUiThread {
            // The bean is sent as a map because Flutter's standard codec can encode maps but not
            // arbitrary objects.
            methodChannel?.invokeMethod("action_write", JsonUtils.bean2Map(flutterLogBean), object : MethodChannel.Result {
                override fun notImplemented() {
                    Logger.d("""FLUTTER-${METHOD_CHANNEL_BASE} - action_write - notImplemented """);
                }

                // Write errors are only logged; unlike clearLog, nothing goes to the journal.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    try {
                        Logger.d("FLUTTER-${METHOD_CHANNEL_BASE} - action_write - error: $errorCode$errorMessage$errorDetails");
                    } catch (e: Exception) {
                    }
                }

                override fun success(result: Any?) {
                    L.i("写入日志成功")
                }
            })

        }
    }




}
