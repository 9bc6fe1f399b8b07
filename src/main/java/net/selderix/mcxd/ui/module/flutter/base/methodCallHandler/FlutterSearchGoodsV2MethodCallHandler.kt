/*
 * Connects a Flutter goods-search screen to the native app over one named MethodChannel. Calls
 * from Dart are answered from the Shopcart and DataManager singletons, passed to the optional
 * OnFlutterProductListener, posted on RxBus or handed to ShareUtils, depending on the method name.
 * Batch add-to-cart arguments are first converted into a ProductSkuBatch by a manual Map parse or
 * a Gson round trip. The public notify methods push client, order type, cart, refresh and focus
 * messages the other way. Each one switches to the main thread before invokeMethod and only logs
 * Dart's reply.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import android.app.Activity
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.shopcart.ProductSkuBatch
import net.selderix.mcxd.bean.shopcart.SkuBatch
import net.selderix.mcxd.bean.shopcart.SkuInfoBatch
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sdk.OnShareListener
import net.selderix.mcxd.ui.module.flutter.fragment.OnFlutterProductListener
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.gson.GsonUtils
import net.selderix.mcxd.wxapi.ShareUtils
import org.jetbrains.anko.runOnUiThread

/**
 * 商品列表MethodChannel处理器
 */
class FlutterSearchGoodsV2MethodCallHandler(flutterView: BinaryMessenger, private val activity: Activity?, onFlutterProductListener: OnFlutterProductListener?) {
    /**
     * Assigned once in init and shared by the incoming handler and every outgoing notify method.
     */
    private var methodChannel: MethodChannel

    companion object {
        /**
         * Dart must open a channel with exactly this name, or calls in both directions go nowhere.
         */
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/search_goods_v2"
    }

    init {
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)
        // Each branch answers through result once: synchronously in most branches, and later from
        // the share callback for share_goods.
        methodChannel.setMethodCallHandler { call, result ->
            L.i("Flutter --> $METHOD_CHANNEL_BASE ${call.method}")
            // Null arguments skip both log lines; any other value is logged as JSON before
            // dispatch.
            call.arguments?.let {
                L.i("Flutter --> $METHOD_CHANNEL_BASE 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                L.i("Flutter --> $METHOD_CHANNEL_BASE data ${GsonUtils.getInstance().beanToJson(it)}")
            }
            when (call.method) {
                "client_id" -> {
                    // The id is sent as text, so Dart receives a String rather than a number.
                    result.success(Shopcart.getInstance().customer().id.toString())
                }
                "order_type" -> {
                    result.success(Shopcart.getInstance().current().type.toString())
                }
                "shop_id" -> {
                    //如果是复用模式才会有的情况
                    if (DataManager.getInstance().inModeReload()) {
                        // The stored shop id is used only in reload mode; otherwise Dart gets the
                        // string "0".
                        result.success(DataManager.getInstance().modeReloadShopId.toString())
                    } else {
                        result.success("0")
                    }
                }
                "has_back" -> {
                    result.success("0")
                }
                "back" -> {
                    // With no listener, nothing happens, but Dart still gets a null success reply.
                    onFlutterProductListener?.onBackClick()
                    result.success(null)
                }
                "click_scan" -> {
                    // The event carries no payload; subscribers to EVENT_CHANGE_SCAN_PAGE do the
                    // page change.
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CHANGE_SCAN_PAGE))
                    result.success(null)
                }
                "click_goods" -> {
                    // The arguments must be a map with an integral "id". Because the value is
                    // stringified before toLong, both 42 and "42" give 42L. A missing key becomes
                    // the text "null", and 42.0 becomes "42.0"; both throw NumberFormatException.
                    val argument = call.arguments as MutableMap<String, Any>
                    onFlutterProductListener?.onProductClick(argument["id"].toString().toLong())
                    result.success(null)
                }
                "share_goods" -> {
                    activity?.let {
                        val argument = call.arguments as MutableMap<String, Any>
                        // The two flags compare against the strings "0" and "1". An integer type
                        // from Dart matches neither, so both flags are false.
                        ShareUtils.shareImg(activity, argument["url"].toString(), "0" == argument["type"], "1" == argument["type"], object : OnShareListener {
                            // Click notifications are ignored; only the final outcome reaches
                            // Dart.
                            override fun onShareClick(type: String) {

                            }

                            override fun result(isSuccess: Boolean, msg: String) {
                                // Only the success flag is returned to Dart; msg is dropped.
                                result.success(isSuccess)
                            }
                        })
                    }
                }
                "batch_add_cart" -> {
                    // toProductSkuBatch catches its own exceptions, so this catch covers the
                    // logging and the RxBus post. Anything caught here reaches Dart as
                    // batch_add_cart_error.
                    try {
                        // 打印原始数据类型
                        call.arguments?.let {
                            L.i("Flutter --> $METHOD_CHANNEL_BASE batch_add_cart 原始数据类型: ${it.javaClass.name}")
                        }
                        L.i("Flutter --> $METHOD_CHANNEL_BASE batch_add_cart data: ${GsonUtils.getInstance().beanToJson(call.arguments)}")
                        
                        // 使用统一的转换方法
                        val batch = toProductSkuBatch(call.arguments)
                        
                        // The summary uses the first entry in iteration order. For the manual Map
                        // parse, that is the first product kept.
                        if (batch != null) {
                            val productCount = batch.productMap.size
                            val sampleProduct = batch.productMap.entries.firstOrNull()?.let {
                                val productId = it.key
                                val skuCount = it.value.skuMap.size
                                "产品ID: $productId, SKU数: $skuCount"
                            } ?: "无"
                            L.i("Flutter --> $METHOD_CHANNEL_BASE batch_add_cart 转换后数据: 产品数: $productCount, SKU示例: $sampleProduct")
                        }
                        
                        // A null batch or an empty product map logs, and no add-to-cart event
                        // is posted.
                        if (batch?.productMap?.isNotEmpty() == true) {
                            // 将所有数据通过RxBus发送
                            RxBus.getInstance().post(BaseEvent<ProductSkuBatch>(Event.EVENT_BATCH_ADD_CART, batch))
                        } else {
                            L.e("Flutter --> $METHOD_CHANNEL_BASE batch_add_cart error: empty product map or conversion failed")
                        }
                        // Dart gets success even when nothing was posted; the empty or failed case
                        // shows only in the error log.
                        result.success(null)
                    } catch (e: Exception) {
                        L.e("Flutter --> $METHOD_CHANNEL_BASE batch_add_cart error: ${e.message}")
                        result.error("batch_add_cart_error", e.message, null)
                    }
                }
                else -> {
                    // Flutter reports notImplemented to Dart as a missing-plugin error.
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * 将Flutter传递过来的参数转换为ProductSkuBatch类型
     * Map格式: {productId: {skuId: {"quantity": count}}}，手动解析
     * 其他类型通过Gson转换
     */
    private fun toProductSkuBatch(arguments: Any?): ProductSkuBatch? {
        // Null returns null without logging, and the caller logs the empty-batch error instead.
        if (arguments == null) return null
        
        return try {
            // A Map is parsed by hand; any other type goes through Gson.
            when (arguments) {
                is Map<*, *> -> {
                    // Map格式，需要手动解析
                    val productMap = mutableMapOf<String, SkuBatch>()
                    // A product whose key is not a String, or whose value is not a Map, is skipped
                    // without logging.
                    arguments.forEach { (productIdKey, skuMapValue) ->
                        val productId = productIdKey as? String ?: return@forEach
                        val skuMap = skuMapValue as? Map<*, *> ?: return@forEach
                        
                        val skuInfoMap = mutableMapOf<String, SkuInfoBatch>()
                        skuMap.forEach { (skuIdKey, value) ->
                            val skuId = skuIdKey as? String ?: return@forEach
                            // SKU entries are filtered the same way. A missing quantity becomes
                            // "0", and any other value is kept as its toString, so 3 becomes "3"
                            // and 2.5 becomes "2.5".
                            val skuInfo = value as? Map<*, *> ?: return@forEach
                            // 解析内部的quantity字段
                            val quantity = skuInfo["quantity"]?.toString() ?: "0"
                            skuInfoMap[skuId] = SkuInfoBatch(quantity)
                        }
                        // A product with no valid SKU is dropped. For example, {"p1": {}} gives an
                        // empty productMap, which the caller logs as an error instead of posting.
                        if (skuInfoMap.isNotEmpty()) {
                            productMap[productId] = SkuBatch(skuMap = skuInfoMap)
                        }
                    }
                    // Example: {"101": {"9": {"quantity": 2}, 7: {"quantity": 1}}} gives product
                    // "101" with SKU "9" at quantity "2". The integer key 7 is discarded.
                    ProductSkuBatch(productMap = productMap)
                }
                else -> {
                    // 其他类型：使用Gson转换
                    val jsonString = GsonUtils.getInstance().beanToJson(arguments)
                    // The arguments are serialized and read back, so only what Gson can map onto
                    // ProductSkuBatch fields survives.
                    GsonUtils.getInstance().jsonToBean(jsonString, ProductSkuBatch::class.java)
                }
            }
        } catch (e: Exception) {
            // Any conversion exception becomes null, which the caller handles like an empty batch.
            L.e("转换ProductSkuBatch失败: ${e.message}")
            null
        }
    }

    /**
     * 客户变化
     */
    fun onClientChange(){
        L.i("主动通知--客户切换 ${Shopcart.getInstance().customer().id}")
        // The payload is a JSON string of a one-key map, not a Map object, so Dart must decode it.
        val dataMap = HashMap<String, String?>()
        dataMap["client_id"] = Shopcart.getInstance().customer().id.toString()
        // invokeMethod has to run on the main thread. The customer id is read before the switch,
        // so Dart gets the value from when this method was called.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(
                "shoppingCartInfo",
                GsonUtils.getInstance().beanToJson(dataMap),
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onClientChange - success:")
                    }

                    // The try guards only the logging; an error reply never propagates.
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        try {
                            Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - onClientChange - error: $errorCode$errorMessage$errorDetails")
                        } catch (e: Exception) {
                            // ignore
                        }
                    }

                    override fun notImplemented() {
                        Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onClientChange - notImplemented ")
                    }
                })
        }
    }

    /**
     * 单据变化
     */
    fun onOrderTypeChange(){
        L.i("主动通知--单据切换 ${Shopcart.getInstance().current().type}")
        val dataMap = HashMap<String, String?>()
        // Type 20 is sent as "1" and every other type as its number text, so 5 becomes "5". The
        // pull reply for "order_type" sends the raw type, so 20 arrives there as "20".
        dataMap["order_type"] = if (20==Shopcart.getInstance().current().type) "1" else Shopcart.getInstance().current().type.toString()
        App.getContext().runOnUiThread {
            // This reuses the "shoppingCartInfo" name from onClientChange, so Dart tells the two
            // apart by which key the JSON holds.
            methodChannel.invokeMethod(
                "shoppingCartInfo",
                GsonUtils.getInstance().beanToJson(dataMap),
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onOrderTypeChange - success")
                    }

                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                        try {
                            Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - onOrderTypeChange - error: $errorCode$errorMessage$errorDetails")
                        } catch (e: Exception) {
                            // ignore
                        }
                    }

                    override fun notImplemented() {
                        Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onOrderTypeChange - notImplemented ")
                    }
                })
        }
    }

    /**
     * 购物车数据变化
     */
    fun onShopCartChange(){
        L.i("主动通知-- 购物车数据变化")
        // Unlike the client and order-type notifications, the cart data is read inside this block,
        // so it reflects the cart when the main thread runs the send.
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(
                    "shoppingCartData",
                    GsonUtils.getInstance().beanToJson(SessionHelper.getShopCartDataByProductSku()),
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onShopCartChange - success:")
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            try {
                                Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - onShopCartChange - error: $errorCode$errorMessage$errorDetails")
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        override fun notImplemented() {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - onShopCartChange - notImplemented ")
                        }
                    })
        }
    }

    /**
     * 刷新数据，重新获取数据
     */
    fun refreshByNet(){
        L.i("主动通知-- 刷新数据")
        App.getContext().runOnUiThread {
            // Only the method name carries the request; the reply is logged and never acted on.
            methodChannel.invokeMethod(
                    "refreshResult",
                    "",
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - refreshResult - success")
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            try {
                                Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - refreshResult - error: $errorCode$errorMessage$errorDetails")
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        override fun notImplemented() {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - refreshResult - notImplemented ")
                        }
                    })
        }
    }

    /**
     * 取得焦点
     */
    fun requestFocus(){
        L.i("主动通知-- 获取焦点")
        App.getContext().runOnUiThread {
            // Same dispatch pattern as refreshByNet, with only the channel method name changed.
            methodChannel.invokeMethod(
                    "requestFocus",
                    "",
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - requestFocus - success")
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            try {
                                Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - requestFocus - error: $errorCode$errorMessage$errorDetails")
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        override fun notImplemented() {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - requestFocus - notImplemented ")
                        }
                    })
        }
    }
    /**
     * 取得焦点/通过TextInput
     */
    fun requestFocusByText(){
        // The log text matches requestFocus; only the invoked method name tells the two requests
        // apart.
        L.i("主动通知-- 获取焦点")
        App.getContext().runOnUiThread {
            methodChannel.invokeMethod(
                    "requestFocusByText",
                    "",
                    object : MethodChannel.Result {
                        override fun success(result: Any?) {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - requestFocusByText - success")
                        }

                        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                            try {
                                Logger.e("FLUTTER-$METHOD_CHANNEL_BASE - requestFocusByText - error: $errorCode$errorMessage$errorDetails")
                            } catch (e: Exception) {
                                // ignore
                            }
                        }

                        override fun notImplemented() {
                            Logger.d("FLUTTER-$METHOD_CHANNEL_BASE - requestFocusByText - notImplemented ")
                        }
                    })
        }
    }
}
