/*
 * Bridges a Flutter engine and the Android host by routing each call on one method channel to
 * native work. Depending on the method name, that work reads settings, posts RxBus events, prints
 * an order, shares files or finishes the host activity. Some branches reply through result at
 * once, while others only cause side effects. getErrMsg, dealResponseCode, system/appShare and
 * getPrintSn hand result to the host activity so it can reply later. Calls to Dart go out through
 * updateList and callBackDate, and the private helpers build reply maps and write the bytes being
 * shared into app-specific storage before a share intent starts.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zennelia.multilanguage.manager.LanguageManager
import com.google.gson.JsonObject
import com.solriro.zennelia.common.utils.ClipboardUtils
import com.solriro.zennelia.common.utils.JsonUtils
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ToastUtils
import com.wansir.lib.logger.Logger

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

import net.selderix.mcxd.App
import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.response.PlaceOrderResponse
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.exception.BuglyExceptionUtil
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.CompatibleHelper
import net.selderix.mcxd.helper.PdaScanHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.dialog.PrintMultiDialog
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.flutter.helper.NativePathHelper
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderSuccessActivity
import net.selderix.mcxd.ui.module.print.PrintOrderHelper
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.FileIOUtils
import net.selderix.mcxd.util.FileUtil
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.Util
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * The channel handler is installed in init, so building an instance is enough to start serving
 * calls; activity may be null, and then every activity?. call is skipped.
 */
class FlutterMethodCallHandler(private val flutterView: BinaryMessenger, private val activity: Activity?) {

    companion object {
        /**
         * The Dart side must create its MethodChannel with exactly this name; calls sent on any
         * other name never reach this handler.
         */
        val METHOD_CHANNEL_TOKEN = "com.solriro.flutter/system"
    }

    /**
     * Incremented only by userData calls and read back only in the log line there.
     */
    var userDataAsk = 0
    val mContext: Context

    private var methodChannel: MethodChannel
    private var flutterActivity: BaseBoostFlutterActivity? = null

    /**
     * Holds the reply handle of the latest getErrMsg or dealResponseCode call so the host activity
     * can answer after handling the parsed response; each new such call overwrites it.
     */
    var lastResult:MethodChannel.Result? =null

    init {
        // Force-unwrapped, so construction throws if App has no context yet.
        mContext = App.getContext()!!
        methodChannel = MethodChannel(flutterView, METHOD_CHANNEL_TOKEN)
        // flutterActivity stays null for any other activity type; its ?. calls then do nothing,
        // while printOrder, which unwraps it with !!, throws.
        if (activity is BaseBoostFlutterActivity) {
            flutterActivity = activity
        }
        // The handler runs on the platform main thread, so toasts, dialogs and finish() are called
        // directly. Empty branches such as showFilter still count as matched and never reach
        // notImplemented; only names not listed do.
        methodChannel.setMethodCallHandler { methodCall, result ->
            val methodTag = METHOD_CHANNEL_TOKEN
            L.i("Flutter --> $methodTag ${methodCall?.method}")
            // The arguments are turned into JSON with Gson for logging only.
            if (methodCall?.arguments != null) {
                L.i("Flutter --> $methodTag 温馨提示：data如果是数组且只有一个的情况下，打印的时候不会显示数组样式！！!")
                L.i("Flutter --> $methodTag data " + GsonUtils.getInstance().beanToJson(methodCall.arguments))
            }
            when (methodCall.method) {
                "report/entrance" -> {//报表入口显示或隐藏
                    // Any value other than 1, including a missing show key, posts the close event;
                    // for example show=1 opens the report entrance and show=0 closes it.
                    val tab = methodCall.argument<Int>("show")
                    tab.let {
                        if (1 == tab) {
                            RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_OPEN_MAIN_REPORT))
                        } else {
                            RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLOSE_MAIN_REPORT))
                        }
                    }
                }
                "showToast" -> {
                    // Only desc is shown to the user; title is only logged, and nothing is
                    // replied.
                    methodCall.arguments?.let {
                        val title = methodCall.argument<String>("title")
                        val desc = methodCall.argument<String>("desc")
                        Logger.e("title:$title" + "desc:$desc")
                        ToastUtils.showShort(activity, desc)
                    }
                }
                "saleMapTemp" -> {
                    result.success(getProductSaleMap())
                    return@setMethodCallHandler
                }
                "cashierSuccess" -> {
                    // doc_id and sence must both be present strings, since the casts throw on a
                    // missing key or another type.
                    val map = methodCall.arguments as HashMap<*, *>
                    val orderId = map["doc_id"] as String
                    val fromType = map["sence"] as String
                    // For from_relation the doc id goes back to the caller as the DOC_ID extra on
                    // this activity's own intent, which must be set before the finish() below; any
                    // other scene opens the success screen with the scene and order id.
                    if (fromType == "from_relation") {
                        val intent = activity?.intent
                        intent?.putExtra("DOC_ID", orderId)
                        activity?.setResult(Activity.RESULT_OK, intent)
                    } else {
                        val intent = Intent(activity, PlaceOrderSuccessActivity::class.java)
                        intent.putExtra("from_admin_flutter_cash", fromType)
                        intent.putExtra("ORDER_ID", orderId)
                        activity?.startActivity(intent)
                    }
                    // Both paths reply "1" before the host activity is closed.
                    result.success("1")
                    activity?.finish()
                }
                "signOutApp" -> {
                    AppInitHelper.reStartApp(null)
                }
                "shareData" -> {//图片、文件分享
                    shareData(methodCall,result)
                }
                "getLanguageValue" -> {//翻译从原生获取
                    // Runs before every type, including update, which does nothing else.
                    LanguageManager.initPhilology()
                    if (methodCall.argument<Any>("type") == "init") {
                        RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_FLUTTER_LANGUAGE_INIT))
                    } else if (methodCall.argument<Any>("type") == "update") {

                    } else if (methodCall.argument<Any>("type") == "switch") {
                        // switch saves the new lang under language_key first, so the restart and
                        // the new MainActivity can read it; a missing lang makes the !! throw
                        // before anything is saved.
                        val data = DataCenterManager.appDataObject
                        data.set("language_key", methodCall.argument<Any>("lang")!!)
                        AppInitHelper.reStartApp(activity)
                        activity?.startActivity(Intent(activity, MainActivity::class.java))
                    }
                    result.success("")
                    return@setMethodCallHandler
                }
                "backGesture" -> {//侧滑返回
                    result.success(null)
                    return@setMethodCallHandler
                }
                "toLogin" -> {//退出登录
                    AppInitHelper.onInvalid(true)
                }
                "pda_mode" -> {
                    // Replies with the string "1" in PDA mode and "0" otherwise.
                    result.success(if (!MMKVHelper.isPdaMode()) "0" else "1")
                }
                "clickAgree" -> {
                    //隐私政策  点击同意
                    try {
                        // The privacy flag is written, the agree step runs and the event is posted
                        // before the reply; if any step throws, the trace is printed and the call
                        // gets no reply.
                        MMKVHelper.readPrivacy()
                        AppInitHelper.agreePrivacy()
                        RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_AGREE_PRIVACY))
                        result.success("1")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "appData" -> {//获取系统参数
                    result.success(getSystemParams())
                    return@setMethodCallHandler
                }
                "startup/appConfig" -> {//应用配置
                    result.success(JsonUtils.bean2Map(DataManager.getInstance().config.getAppConfig()))
                    return@setMethodCallHandler
                }
                "restTime" -> {
                    return@setMethodCallHandler
                }
                "userData" -> {//获取自己的信息
                    // Pre-increment, so the first call logs 1.
                    L.i("userData 询问次数 ${++userDataAsk}")
                    val userInfo = mutableMapOf<String, Any?>()
                    // token, mask_token and currency_symbol are always present in the reply.
                    userInfo["token"] = CompatibleHelper.checkLocalToken()
                    userInfo["mask_token"] = CompatibleHelper.checkMaskToken()
                    val currencySymbol: String = DataManager.getInstance().config.getCurrencySymbol()
                    userInfo["currency_symbol"] = currencySymbol

                    val version = DataManager.getInstance().config.buhuobaoVersion
                    // bhb_version is added only when the config has one, so Dart sees the key
                    // missing rather than null.
                    if (version != null) {
                        userInfo["bhb_version"] = version
                    }

                    L.e("给flutter的userData数据")
                    L.json(GsonUtils.getInstance().beanToJson(userInfo))
                    result.success(userInfo)
                    return@setMethodCallHandler
                }
                "updateServerAddress" -> {
                    // The flag is set and the reply sent before the address is refreshed and the
                    // session invalidated, so Dart gets its answer before onInvalid(true) runs.
                    flutterActivity?.isClickAddress = true
                    result.success("")
                    updateServerAddress()
                    AppInitHelper.onInvalid(true)
                }
                "getShop" -> {
                    // Replies with an empty map; 2 is only the initial capacity.
                    result.success(HashMap<String, Any>(2))
                    return@setMethodCallHandler
                }
                "usingCamera" -> {
                    try {
                        // 0 opens the PDA scanner and any other int closes it; a non-int argument
                        // is swallowed by the empty catch, and the reply is 1 either way.
                        val type = methodCall.arguments as Int
                        if (type == 0) {
                            PdaScanHelper.openScan()

                        } else PdaScanHelper.closeScan()
                    } catch (e: Exception) {
                    }
                    result.success(1)
                    return@setMethodCallHandler
                }
                "system/appShare" -> {
                    // The host activity receives both the arguments and the reply handle; when the
                    // host is not a BaseBoostFlutterActivity nothing runs and no reply is sent.
                    flutterActivity?.share(methodCall.arguments as HashMap<String, Any>,result)
                }
                "back" -> {//返回上一页

                    activity?.finish()
                }
                "open" -> {//用户协议与隐私政策
                    // Runs only outside the foreign app type; the three values are read from a
                    // nested params map and may each be null.
                    if (!AppTypeUtils.isForeign()) {
                        methodCall.arguments?.let {
                            var params = methodCall.arguments as HashMap<*, *>
                            params = params["params"] as HashMap<*, *>
                            L.i("open$params")
                            val version = params["version"] as String?
                            val userAgreementUrl = params["user_agreement_url"] as String?
                            val privacyPolicyUrl = params["privacy_policy_url"] as String?
                            FlutterJumpHelper.jumpPrivacyPolicy(mContext, version, userAgreementUrl, privacyPolicyUrl)
                        }
                    }
                }
                "agree" -> {//点击同意
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_CLOSE_PRIVACY))
                }
                "close" -> { //关闭AC
                    activity?.finish()
                }
                
                "printOrder" -> {//打印订单
                    val paramsMap = methodCall.arguments as HashMap<*, *>
                    // toString() turns a missing key into "null", so only an int or string 1 for
                    // press_type selects the long-press path; in the same way, only client_type 2
                    // marks the order as a supplier one.
                    val ps = paramsMap["press_type"].toString()
                    var isLongClick = false
                    if ("1" == ps ) {
                        isLongClick = true
                    }
                    val orderId = paramsMap["doc_id"] as String?
                    val orderType = paramsMap["doc_type"].toString()
                    val clientType = paramsMap["client_type"].toString()
                    var isSupplier = false
                    if ("2"==clientType){
                        isSupplier = true
                    }
                    // doc_type must be numeric, because toInt() throws on anything else, including
                    // the "null" from a missing key. For example, press_type 1, doc_type 3 and
                    // client_type 2 print order type 3 as a long press for a supplier.
                    PrintOrderHelper()
                        .setContext(flutterActivity!!.mContext)
                        .setIsLongClick(isLongClick)
                        .setOrderId(orderId!!)
                        .setOrderType(orderType.toInt())
                        .setIsSupplier(isSupplier)
                        .setPrintMultiListener(object : PrintMultiDialog.PrintMultiListener {
                            override fun printSuccess(orderId: String?) {
                            }

                            override fun printLogistics(unSupport: Boolean, msg: String?) {
                                // An unsupported logistics print shows msg in a dialog on the host
                                // activity; otherwise msg appears as a short toast.
                                if (unSupport) {
                                    AlertDialog.Builder(activity!!)
                                        .setMessage(msg)
                                        .setPositiveButton(R.string.public_OK, null)
                                        .show()
                                } else {
                                    ToastUtils.showShort(mContext, msg)
                                }
                            }
                        })
                        .startPrintOrder()
                    // The reply is sent as soon as printing has started, without waiting for the
                    // listener.
                    result.success("")

                }
                "selectShops" -> {//多选店铺 返回上一页
                    // The activity is finished first, and the event is posted afterwards with the
                    // whole argument map as payload.
                    activity?.finish()

                    val map = methodCall.arguments as HashMap<*, *>
                    // goods_group and any unknown or missing type post the shop-groups event; only
                    // client_group posts the client-groups event.
                    var eventType = Event.EVENT_SHOPS_GROUPS_CLICK
                    if (map["type"] == "goods_group") {
                        eventType = Event.EVENT_SHOPS_GROUPS_CLICK

                    } else if (map["type"] == "client_group") {
                        eventType = Event.EVENT_CLIENT_GROUPS_CLICK
                    }
                    RxBus.getInstance().post(BaseEvent<Any>(eventType, map))

                }
                "clipboardData" -> {
                    // Reads the text, replies with its string form, then clears the clipboard.
                    val clipText = ClipboardUtils.getText(App.getContext())
                    result.success(clipText.toString())
                    ClipboardUtils.clear(App.getContext())
                }
                "GMSP_PULL" -> {//保存控制台持久值
                    try {
                        // Generic types are erased at run time, so the cast only checks that the
                        // arguments are a HashMap; any failure is printed and the call gets no
                        // reply.
                        val map = methodCall.arguments as HashMap<String, String>
                        result.success(MMKVHelper.saveFlutterKey(map))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "showFilter" -> {
                }
                "getErrMsg" -> {
                    try {
                        // The json string is parsed into PlaceOrderResponse and result is parked
                        // in lastResult before the host activity handles the response, so the
                        // activity can reply later.
                        val paramsMap = methodCall.arguments as HashMap<*, *>
                        val responseJsonString = paramsMap["json"] as String?
                        val response = JsonUtils.fromJson(responseJsonString, PlaceOrderResponse::class.java)
                        lastResult = result
                        flutterActivity?.dealFlutterResponse(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                "invalidToken" -> {
                    // The error is reported first, then the session is invalidated with false,
                    // whereas toLogin and deletedAccount pass true.
                    BuglyExceptionUtil.onInvalid("flutter路由invalidToken")
                    AppInitHelper.onInvalid(false)
                }
                "StatementViewDisappear" -> {//客户对账单
                }
                "dealResponseCode" -> {
                    try {
                        // Same handling as getErrMsg.
                        val paramsMap = methodCall.arguments as HashMap<*, *>
                        val responseJsonString = paramsMap["json"] as String?
                        val response = JsonUtils.fromJson(responseJsonString, PlaceOrderResponse::class.java)
                        lastResult = result
                        flutterActivity?.dealFlutterResponse(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                "getBaseUrl" -> {
                    val baseUrl = MMKVHelper.getBaseUrl()
                    Log.e("domain:", "domain:$baseUrl")
                    Logger.e("domain:" + baseUrl)
                    result.success(baseUrl)
                }
                "system/updateApp" -> {//flutter app下载
                    // Without install permission, nothing is downloaded and nothing is replied.
                    if (AndroidUtil.checkAfterAndroid8hasInstallPermission()) {
                        //Android 8.0以后需要应用安装权限
                        NativePathHelper.downloadBackGround(methodCall.argument("url"), mContext)
                    }

                }
                "getPrintSn" -> {
                    // Only a FlutterContainerActivity host receives result and replies itself; any
                    // other host leaves the call unanswered.
                    if (activity is FlutterContainerActivity) {
                        activity.startPrintAc(result)
                    }
                }
                "deletedAccount" -> {//销毁账户
                    AppInitHelper.onInvalid(true)

                }
                "accountData" -> {
                    // getAccountInfo always returns an empty map.
                    result.success(getAccountInfo())
                    return@setMethodCallHandler
                }

                "uselessTokenMessage" -> {
                    try {
                        // Replies before the arguments are reported as an error message.
                        result.success("")
                        BuglyExceptionUtil.uploadErrorWithMessage("uselessTokenMessage ${methodCall.arguments}")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "getServerAddressDone" -> {//服务器地址同步获取完成
                    // Refreshes the address before replying, the reverse of the
                    // updateServerAddress branch, and does not invalidate the session.
                    updateServerAddress()
                    result.success("")
                }
                "GMSP_GET" -> {//获取控制台持久值
                    try {
                        val map = methodCall.arguments as HashMap<String, String>
                        result.success(MMKVHelper.getFlutterValue(map))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                "getEnviroment"-> {//图片域名
                        val map = hashMapOf<String,Any>()
                        // Replies with a single pic_domain entry.
                        val picDomain = DataManager.getInstance().config.getPicDomain()
                        map["pic_domain"] = picDomain
                        result.success(map)
                }

                "transInNotice" -> {
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_TO_TRANSFER_WAIT_IN))
                }
                "location" -> {//位置信息
                    result.success(hashMapOf<String, Any>())
                }

                "backToSetting" -> {
                    // Marks the result as OK without finishing, so it takes effect whenever the
                    // activity closes later.
                    activity?.setResult(Activity.RESULT_OK)
                }
                "userInfoSetting" -> {
                    result.success(DataManager.getInstance().getStartUpInfoMap())
                }
                "showDatePicker" -> {

                }
                "saveImageToGallery" -> {
                   
                }
                else -> result.notImplemented()
            }
        }
    }

    /**
     * Sends reload to the Dart side with map as arguments and no callback for Dart's answer.
     */
    private fun callBackDate(map: Map<String, Any>) {
        methodChannel.invokeMethod("reload", map)
    }

    private fun getAccountInfo(): Map<String, String> {
        return mutableMapOf<String, String>()
    }

    /**
     * Null input gives null; BitmapFactory also returns null for bytes it cannot decode, and the
     * image share treats that as nothing to share.
     */
    private fun getBitmapFromByte(temp: ByteArray?): Bitmap? {
        return if (temp != null) {
            BitmapFactory.decodeByteArray(temp, 0, temp.size)
        } else {
            null
        }
    }


    private fun getProductSaleMap(): Map<String, Any> {
        val newMap = mutableMapOf<String, Any>()
        // isSale is the string "1" or "0", and saleMap is the global discount map as DataManager
        // holds it.
        newMap["isSale"] = if (DataManager.getInstance().isCustomerDiscountEnable) "1" else  "0"
        val map = DataManager.getInstance().globalDiscountMap
        newMap["saleMap"] = map
        return newMap
    }

    /**
     * Every value is a string, so nested data such as mobile_info is sent as JSON text rather than
     * as a map.
     */
    private fun getSystemParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params["language_key"] = CompatibleHelper.checkLanguageKey()
        params["app_pid"] = "42"
        params["device_sn"] = Util.getDeviceUUID(App.getContext())
        params["app_version"] = "2.74.4"//app版本
        params["tabbar_height"] = "0"//底部tab bar的高度

        val systemLang = DataManager.getInstance().setFlutterSystemLang()
        params["system_lang"] = systemLang//系统语言环境

        val systemRegion = Locale.getDefault().country
            params["system_region"] = systemRegion//获取当前国家/地区代码

        params["font_scale"] ="${DataManager.getInstance().getFontScale()}"//系统字体
        // scene is from_admin while DataManager reports reload mode, otherwise normal.
        params["scene"]= if (DataManager.getInstance().inModeReload()) "from_admin" else "normal"
        //手机信息
        val mobileInfo = mapOf(
            Pair("brand", Build.BRAND), //手机品牌-brand
            Pair("name", Build.MODEL), //手机型号-name
            Pair("apiVersion", "${Build.VERSION.SDK_INT}"), //系统API版本
            Pair("systemVersion", "${Build.VERSION.RELEASE}"), //系统版本
        )
        // Serialized to a JSON string with the four string fields brand, name, apiVersion and
        // systemVersion.
        val model = GsonUtils.getInstance().toJson(mobileInfo)
        params["mobile_info"] = model

        L.e("getSystemParams $params")
        return params

    }

    /**
     * Writes bm under the external files dir at bitmap/zenneliaImg/<picName>.jpg and creates
     * missing folders. FileOutputStream truncates an existing file, so the same picName replaces
     * the previous image. isSave picks a plain file URI; otherwise the method returns a
     * FileProvider content URI, and I/O errors give null.
     */
    private fun saveBitmap(bm: Bitmap, picName: String, isSave: Boolean): Uri? {
        try {
            val subFile: String = mContext.getExternalFilesDir("bitmap")!!.absolutePath + "/zenneliaImg/" + "$picName.jpg"
            val f = File(subFile)
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            val out = FileOutputStream(f)
            bm.compress(Bitmap.CompressFormat.PNG, 90, out)
            out.flush()
            out.close()
            val contentUri = if (isSave) {
                Uri.fromFile(f)
            } else {
                // The authority is the package name plus .fileProvider, so a provider with exactly
                // that authority and a path covering this folder must be declared, or
                // getUriForFile throws.
                FileProvider.getUriForFile(mContext, mContext.packageName + ".fileProvider", f)
            }
            return contentUri
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     *保存文件到本地
     */
    private fun saveFile(content: ByteArray, fileName: String, postfix: String, isSave: Boolean): Uri? {
        // Resolves file/zenneliaFile/<fileName>.<postfix> under the external files dir and creates
        // it and its folders when absent. It returns the same kind of URI as saveBitmap.
        // shareData's three-argument calls do not reach this overload, because isSave has no
        // default.
        try {
            val subFile: String = mContext.getExternalFilesDir("file")!!.absolutePath + "/zenneliaFile/" + "$fileName.$postfix"
            val f = File(subFile)
            if (!f.exists()) {
                f.parentFile.mkdirs()
                f.createNewFile()
            }
            val contentUri = if (isSave) {
                Uri.fromFile(f)
            } else {
                FileProvider.getUriForFile(mContext, mContext.packageName + ".fileProvider", f)
            }
            return contentUri
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads the environment name stored under key and passes the string at
     * servers[env].urls.origin.url to action. For example, key "env" with
     * {"env":"a","servers":{"a":{"urls":{"origin":{"url":"u"}}}}} calls action("u") once. If no
     * server name matches, action is never called, and a missing field along the chain throws.
     */
    private fun setUrls(key: String, obj: JsonObject, action: (String) -> Unit) {
        val jsonObject = obj.get("servers").asJsonObject
        val env = obj.get(key).asString
        jsonObject.keySet().forEach {
            if (env == it) {
                val baseUrl = jsonObject[it].asJsonObject.get("urls").asJsonObject.get("origin").asJsonObject.get("url").asString
                action.invoke(baseUrl)
                // A non-local return from the forEach lambda leaves setUrls after the first match.
                return
            }
        }
    }

    /**
     * Shares image, xlsx or pdf bytes sent by Dart; result is not replied to here.
     */
    private fun shareData(call: MethodCall,result: MethodChannel.Result) {
        activity?.let {
            // Below API 33 the legacy write permission is needed. When it is missing, the request
            // is raised with the host's request code and the method returns, so Dart must send the
            // share again once permission is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    L.i("没有权限，尝试获取，targetApi33 以下申请权限可以通过，>=33需要自行在入口处申请权限,RxPermissionUtil上有统一逻辑处理")
                    ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), BaseBoostFlutterActivity.WRITE_EXTERNAL_STORAGE_CODE)
                    return
                }
            }
            // fileName is the name argument in string form, or a fixed default when it is absent.
            call.arguments?.let {
                val fileName = if (call.hasArgument("name")) {
                    "${call.argument<Any>("name")}"

                } else "多客文件"
                val map = call.arguments as HashMap<*, *>
                val key = map.keys
                if (key.isEmpty()) {
                    return@let
                }
                // The payload kind is the first key in the map's iteration order; an empty map
                // ends here, and a first key other than image, xlsx or pdf shares nothing.
                val data = key.first() as String
                when (data) {
                    "image" -> {
                        call.argument<Any>("image")?.let {
                            // A decoding failure yields null and skips the share.
                            val bitmap = getBitmapFromByte(it as ByteArray)
                            bitmap?.let {
                                Logger.i("FlutterActivity: 111")
                                val shareIntent = Intent()
                                shareIntent.action = Intent.ACTION_SEND
                                shareIntent.type = "image/*"

                                // Saved under the fixed name img with a content URI, so every
                                // image share overwrites the same file.
                                val uri: Uri? = saveBitmap(bitmap, "img", false)
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                                val chooserIntent = Intent.createChooser(shareIntent, "")
                                // NEW_TASK lets the chooser start from mContext, which does not
                                // have to be an Activity.
                                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                mContext.startActivity(chooserIntent)
                            }

                        }
                    }
                    "xlsx" -> {
                        call.argument<Any>("xlsx")?.let {
                            // Three arguments select the last overload, so uri is the absolute
                            // path string, or "" on I/O failure, and FileUtil.shareFile receives
                            // it with the xlsx type.
                            val uri = saveFile(it as ByteArray, fileName, "xlsx")
                            FileUtil.shareFile(flutterActivity, uri, "application/xlsx")

                        }
                    }
                    "pdf" -> {
                        call.argument<Any>("pdf")?.let {
                            // Same path-based flow as xlsx, with the pdf MIME type.
                            val uri = saveFile(it as ByteArray, fileName, "pdf")
                            FileUtil.shareFile(flutterActivity, uri, "application/pdf")
                        }
                    }
                }


            }
        }
    }

    private fun showDatePicker() {

    }


    private fun updateServerAddress() {
        // The URL is the origin entry of the server domain data in string form plus a trailing
        // slash.
        val serverData = DataCenterManager.serverDomainObject
        val url = serverData.get("origin").toString() + "/"
        L.e("同步的服务器地址:$url")
        // The environment from server_env is saved together with the URL, and the client singleton
        // in the http package is switched last so later requests use the new base.
        DataCenterManager.appDataObject.get("server_env")
            .let {
                MMKVHelper.setEnvironment(it)
                MMKVHelper.setBaseUrl(url)
                Zennelia.getInstance().setBaseUrl(url)
            }

    }

    fun updateList() {   //通知flutter刷新
        // Asks the Dart side to run setState, with no arguments and no callback.
        methodChannel.invokeMethod("setState", null)

    }


    /**
     * Writes into the external files dir when storage is emulated, otherwise into internal
     * storage, in both cases under "zenneliaShare". A file of the same name is replaced. Returns the
     * absolute path, or "" on I/O failure.
     */
    private fun saveFile(content: ByteArray, fileName: String, postfix: String): String {
        try {
            val dir: File
            dir = if (Environment.isExternalStorageEmulated()) {
                //获取外置SD卡路径
                File(mContext.getExternalFilesDir("share"), File.separator + "zenneliaShare")
            } else {
                File(mContext.filesDir, File.separator + "zenneliaShare")
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val f = File(dir, "$fileName.$postfix")
            FileIOUtils.writeFileFromBytesByStream(f, content)
            return f.absolutePath
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }

}
