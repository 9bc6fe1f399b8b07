/*
 * Connects the native side and the Flutter side through one shared-data method channel. Calls
 * coming from Dart are logged, answered with "1" at once, and then handled only on the main
 * engine. There the call's argument map is stored in DataCenterManager under the method name, and
 * then a few method names trigger extra work: a product-list event, a login token sync into
 * DataManager, or a language-map swap. saveData sends data the other way, calling the Dart method
 * named by type on the UI thread and sending any error to the journal service.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.zennelia.multilanguage.manager.LanguageManager
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.UploadJournalType
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.JournalHelper
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.gson.GsonUtils
import org.jetbrains.anko.runOnUiThread

class FlutterDataSyncMethodCallHandler(flutterView: BinaryMessenger, isMainEngine: Boolean = true) {
    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/dataSync"
    }

    /**
     * The incoming handler and saveData share this channel, so each instance serves the one
     * messenger it was built with.
     */
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)


    init {
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter --> $METHOD_CHANNEL_BASE ${call.method} isMainEngine $isMainEngine")
            if (call.arguments != null) {
                L.i("Flutter --> $METHOD_CHANNEL_BASE 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                // 登录信息中含有 token，不打印
                if (call.method != "user_data_object") {
                    L.i("Flutter --> $METHOD_CHANNEL_BASE data ${GsonUtils.getInstance().beanToJson(call.arguments)}")
                }
            }
            // The reply goes out before any handling, so Dart gets "1" whatever the code below
            // does; non-main engines get the same reply and stop at the next check.
            result.success("1")
            // 只有主引擎数据才处理，其他业务只管接
            if (!isMainEngine) return@setMethodCallHandler

            // The arguments are used as a map keyed by string. The cache update runs before the
            // switch, so the attribute lookup below reads DataCenterManager after this call's data
            // has been stored.
            val map = call.arguments as MutableMap<String, Any>
            // 更新缓存
            DataCenterManager.updateObject(call.method, map);
            when (call.method) {
                "attribute_config_array" -> {
                    // 商品列高级表配置
                    val switchByKey = DataCenterManager.attributeConfigArray.getSwitchByKey("sale_search_goods")
                    L.i("商品列高级表配置 $switchByKey")
                    // An event is posted only when the switch is on; when it is off, nothing
                    // happens.
                    if (switchByKey) {
                        RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_SHOW_FLUTTER_PRODUCT_LIST))
                    }
                }

                "user_data_object" -> {
                    // 登录信息
                    var user_data_object = map["data"] as MutableMap<String, Any>
                    // The token must be present and non-empty, and setKey runs only when it
                    // differs from the stored key; a repeat of the same token writes nothing.
                    if (user_data_object["token"] != null && user_data_object["token"].toString().length > 0) {
                        if (user_data_object["token"].toString() != DataManager.getInstance().getKey()) {
                            DataManager.getInstance().setKey(user_data_object["token"].toString(), false)
                        }
                    }
                }
                "language_object" -> {
                    // If "data" is missing, the language map is left as it was.
                    call.argument<Map<String, String>>("data")?.let {
                        LanguageManager.setLanguageMap(it); //语言
                    }

                }
            }
        }
    }

    /**
     * 保存数据
     */
    fun saveData(type: String, any: Any) {
        Logger.d("saveData: %s:   %s", type, GsonUtils.getInstance().toJson(any))
        // Flutter channel calls must run on the main thread, so this switch lets saveData be
        // called from any thread.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(type, any, object : MethodChannel.Result {
                override fun notImplemented() {
                    Logger.d("""FLUTTER-${METHOD_CHANNEL_BASE} - saveData - notImplemented """);
                }

                // The code, message and details are joined with no separator, logged and posted to
                // the journal; any exception from posting is caught here so it does not escape the
                // callback.
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    try {
                        val s = "FLUTTER-${METHOD_CHANNEL_BASE} - saveData - error: $errorCode$errorMessage$errorDetails";
                        Logger.d(s);
                        JournalHelper.postJournalToService(s, UploadJournalType.JOURNAL_FLUTTER_DATA_CENTER.key)
                    } catch (e: Exception) {
                    }
                }

                override fun success(result: Any?) {
                }
            })

        }
    }


}
