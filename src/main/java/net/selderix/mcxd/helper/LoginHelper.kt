/*
 * Connects a Flutter login channel to native login, logout, staff-port switching and unbinding.
 * initOnce must run first: it stores the activity and creates the channel, and fastestLoginResult,
 * getKeySuccess, loginIn and toMainActivity all depend on them. Flutter calls are dispatched by
 * method name. A login goes from loginIn to Flutter's getUserData, then to updateMaskToken,
 * switchPort or toMainActivity. Logout, and unbinding the current port, first call
 * uploadLocalData, which posts a journal and may sync orders, and then continue the same way on
 * success or error.
 */
package net.selderix.mcxd.helper

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.solriro.zennelia.common.utils.AppUtils
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.AppInitHelper
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PortInfo
import net.selderix.mcxd.exception.BuglyExceptionUtil
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.secret.SecretDoorActivity
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.service.order.UpdateOrderManager
import net.selderix.mcxd.ui.listener.UploadDataListener
import net.selderix.mcxd.ui.module.flutter.base.BaseBoostFlutterActivity
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.RxUtils
import org.jetbrains.anko.runOnUiThread

object LoginHelper {

    /**
     * Flutter reaches the handler only through a channel with exactly this name.
     */
    private var _channel = "com.solriro.flutter/login"

    /**
     * Set in initOnce together with methodChannel, and only when the messenger is not null.
     */
    private var binaryMessenger: BinaryMessenger? = null
    /**
     * Reading this before initOnce throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseBoostFlutterActivity
    /**
     * Stays uninitialized when initOnce gets a null messenger; isInit reports whether it is set.
     */
    private lateinit var methodChannel: MethodChannel
    /**
     * Result codes that this object only declares.
     */
    const val CLIENT_CANCEL_LOGIN = "700000"
    const val CLIENT_CHANGE_LOGIN = "700001"
    const val AUTHORIZATION_SUCCESS = "600000"//"授权成功"

    /**
     * Set to false when loginIn gets user data and to true in loginOut.
     */
    var hasLogin = false

    /**
     * The context is cast unconditionally, so any context that is not a BaseBoostFlutterActivity
     * throws ClassCastException. The activity is replaced even when the messenger is null.
     */
    fun initOnce(binaryMessenger: BinaryMessenger?, context: Context) {
        activity = context as BaseBoostFlutterActivity
        if (binaryMessenger != null) {
            methodChannel = MethodChannel(binaryMessenger, _channel)
            this.binaryMessenger = binaryMessenger
            // Method names not matched below get no reply at all.
            methodChannel.setMethodCallHandler { methodCall, result ->
                L.i("Flutter login --> ${methodCall.method}")
                when (methodCall.method) {
                    "canFastestLogin" -> {
                        // Replied as a map: status 1 when one-tap login is available, 0 when not,
                        // with an empty message.
                        val canFastestLogin: Boolean = SDKHelper.isAliLoginAvailable()
                        val statusMap = HashMap<String, Any>().apply {
                            this["status"] = if (canFastestLogin) 1 else 0
                            this["message"] = ""
                        }
                        L.i("回复给flutter是否支持一键登录 $canFastestLogin")
                        result.success(statusMap)
                    }
                    "bindingStaffs" -> {
                        try {
                            // If no activity handles this implicit action, the start throws, and
                            // Flutter gets false. The request code 1028 identifies the reply in
                            // the activity's result callback.
                            val intent = Intent("net.zennelia.action.client.key")
                            intent.addCategory(Intent.CATEGORY_DEFAULT)
                            activity.startActivityForResult(intent, 1028)
                            // Zero resources turn off the transition animation.
                            activity.overridePendingTransition(0, 0)
                            result.success(true)
                        } catch (e: Exception) {
                            result.success(false)
                        }
                    }
                    "checkToMainPage" -> {
                        // Flutter gets true at once, before loginIn's asynchronous work finishes.
                        loginIn(methodCall.arguments)
                        result.success(true)
                    }
                    "loginOut" -> {
                        // isFullLoginOut is true, so non-foreign builds also clear the account
                        // token and open the login page.
                        uploadLocalData(object : UploadDataListener {
                            override fun success() {
                                loginOut(activity, true)
                            }

                            override fun error() {
                                loginOut(activity, true)
                            }
                        })
                        // Logout starts once the upload ends, whichever way, and Flutter is always
                        // answered with false.
                        result.success(false)
                    }
                    //返回当前的 token 和其他可以登录的惦记的 token
                    "getOtherAirTokens" -> {
                        // The reply has the single key "tokens", holding whatever
                        // SwitchStaffHelper returns.
                        val resultMap = LinkedHashMap<String, Any>()
                        resultMap["tokens"] = SwitchStaffHelper.getAllTokenAndDeletePort()
                        result.success(resultMap)
                    }

                    "unbind" -> {
                        val resultMap = LinkedHashMap<String, Any>()
                        resultMap["result"] = true  // 初始时假设成功
                        // This is an unchecked cast, so non-map arguments throw
                        // ClassCastException. Every reply on this path carries result true.
                        val arguments: HashMap<String, Any> = methodCall.arguments as HashMap<String, Any>
                        val companyId = arguments["companyId"]
                        val staffId = arguments["staffId"]
                        // If either id is missing, Flutter gets the reply and nothing is deleted.
                        if (companyId == null || staffId == null) {
                            result.success(resultMap)
                            return@setMethodCallHandler
                        }
                        // Ids go through toString().toLong(), so a non-numeric value throws
                        // NumberFormatException. A port that is not current is deleted right away,
                        // with no upload.
                        if (!MMKVHelper.isCurrentPort(companyId.toString().toLong(), staffId.toString().toLong())) {
                            deletePort(companyId, staffId, result, resultMap)
                            return@setMethodCallHandler
                        }
                        // For the current port, the reply is held back until the upload ends. Then
                        // the port is deleted, the saved local port string is cleared and Flutter
                        // is told it is logged out.
                        uploadLocalData(object : UploadDataListener {
                            override fun success() {
                                deletePort(companyId, staffId, result, resultMap)
                                MMKVHelper.setLocalPortStr("")
                                FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifyFlutterLoginStatus(false)
                            }

                            override fun error() {
                                deletePort(companyId, staffId, result, resultMap)
                                MMKVHelper.setLocalPortStr("")
                                FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifyFlutterLoginStatus(false)
                            }
                        })
                    }
                    "debugger" -> {
                        // Opens SecretDoorActivity and replies null.
                        activity.startActivity(Intent(activity, SecretDoorActivity::class.java))
                        result.success(null)
                    }
                    "isInstallAdmin" -> result.success(AppUtils.isInstalled(App.getContext(), "net.zennelia.admin"))
                    "debugger1" -> {

                    }
                }
            }
        }
    }

    private fun isInit(): Boolean {
        return ::methodChannel.isInitialized
    }

    /**
     * Removes the stored port, then sends resultMap. This is the unbind reply on every path except
     * missing ids.
     */
    private fun deletePort(companyId: Any, staffId: Any, result: MethodChannel.Result, resultMap: MutableMap<String, Any>) {
        SwitchStaffHelper.deleteLocalPort(companyId.toString().toLong(), staffId.toString().toLong())
        result.success(resultMap)
    }

    /**
     * Delegates to SDKHelper.authLogin with the given context.
     */
    fun changeToFastestLogin(mContext: Context) {
        SDKHelper.authLogin(mContext)
    }

    /**
     * Only the first "code" substring is renamed. For example, {"code":"600000"} becomes
     * {"resultCode":"600000"}. The invoke is posted to the UI thread because Flutter channel calls
     * must run on the platform main thread.
     */
    fun fastestLoginResult(result: String?) {
        activity.runOnUiThread {
            val resultJson = result?.replaceFirst("code", "resultCode")
            methodChannel.invokeMethod("fastestLoginResult", JsonUtils.getGson().fromJson(resultJson, HashMap::class.java))
        }
    }

    /**
     * JSON parsing happens on the caller's thread, and only the invoke is posted to the UI thread.
     * If "key" is missing, the cast of null to String throws.
     */
    fun getKeySuccess(value: String?) {
        val hashMap = JsonUtils.getGson().fromJson(value, HashMap::class.java)
        val key = hashMap["key"] as String
        activity.runOnUiThread { methodChannel.invokeMethod("getKeySuccess", key) }
    }

    /**
     * Throws ClassCastException if the arguments are not a HashMap.
     */
    fun loginIn(argument: Any) {
        argument as HashMap<Any?, Any?>
        activity.runOnUiThread {
            // With no base handler nothing happens, and an error from getUserData is logged and
            // Flutter is told it is not logged in.
            FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.getUserData(object : MethodChannel.Result {
                override fun success(result: Any?) {
                    // A null user-data result is ignored: no navigation and no status update.
                    if (result != null) {
                        hasLogin = false
                        val portStr = result.toString()
                        L.i("登录端口时向flutter询问的端口信息:$portStr")
                        val portInfo = Gson().fromJson(portStr, PortInfo::class.java)
                        // refresh is compared as text, so both Int 1 and "1" match, while a
                        // missing value becomes "null". Without a match, only the mask token is
                        // updated, Flutter is told it is logged in, and the activity finishes
                        // without opening MainActivity.
                        if (argument["refresh"].toString() != "1") {
                            updateMaskToken(portInfo)
                            FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifyFlutterLoginStatus(true)
                            activity.finish()
                            return
                        }
                        // Demo logins use company and staff id 0 and skip the upload.
                        if (portInfo.demoLogin()) {
                            SwitchStaffHelper.login(portInfo.token, 0, 0, true)
                            LoginHelper.toMainActivity(portInfo)
                            return
                        }
                        // If a local port string is saved, or the port is already current, the
                        // switch happens directly. Otherwise local data is uploaded first, and the
                        // switch follows whether the upload succeeds or fails.
                        if (MMKVHelper.getLocalPortStr().isNotEmpty() || MMKVHelper.isCurrentPort(portInfo.companyId, portInfo.staffId)) {
                            LoginHelper.switchPort(portInfo)
                            return
                        }
                        uploadLocalData(object : UploadDataListener {
                            override fun success() {
                                LoginHelper.switchPort(portInfo)
                            }

                            override fun error() {
                                LoginHelper.switchPort(portInfo)
                            }
                        })
                    }
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    L.e("getUserData error $errorCode $errorMessage")
                    FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifyFlutterLoginStatus(false)
                }

                override fun notImplemented() {
                }
            })
        }

    }

    /**
     * When SwitchStaffHelper.login returns true, the current cart order and services are cleared
     * and activities are finished back before MainActivity opens. MainActivity opens in every
     * case.
     */
    fun switchPort(portInfo: PortInfo) {
        val isGlobalDataHandle = SwitchStaffHelper.login(portInfo.token, portInfo.companyId,
                portInfo.staffId)
        if (isGlobalDataHandle) {
            Shopcart.getInstance().clearCurrentOrder()
            AppInitHelper.clearService()
            AppInitHelper.finishActivityBackAdmin(activity)
        }
        toMainActivity(portInfo)
    }

    fun toMainActivity(portInfo: PortInfo) {
        // isReadyUpdate is reset before MainActivity starts.
        DataCenterManager.getUserSettingObject().isReadyUpdate = false
        // When the token has to be fetched, the fetch is asynchronous, so MainActivity may start
        // before the mask token is set.
        updateMaskToken(portInfo)
        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("EXTRA_NOTIFICATION_BUNDLE", false)
        activity.startActivity(intent)
        // Built-in fade animations for entering MainActivity.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        activity?.finish()
    }

    fun updateMaskToken(portInfo: PortInfo) {
        // An empty token is reported and then requested from the server. The response is stored
        // with flag true, and a failure only prints its stack trace. A token supplied by Flutter
        // is stored with flag false.
        if (TextUtils.isEmpty(portInfo.masksToken)) {
            BuglyExceptionUtil.uploadErrorWithMessage("没有获取到 flutter maskToken")
            val observable = Zennelia.Account().getMaskToken(Zennelia.ParamsBuilder().build()).compose(RxUtils.applySchedulers())
            observable.subscribe({ response ->
                BuglyExceptionUtil.uploadErrorWithMessage("没有获取到 flutter maskToken之后，原生自行获取并设置${portInfo.masksToken}")
                DataManager.getInstance().setMaskToken(response.token, true)
            }) { e -> e.printStackTrace() }
        } else {
            DataManager.getInstance().setMaskToken(portInfo.masksToken, false)
        }
    }

    /**
     * @param isFullLoginOut true 的话，跳转时会将 account token 清空，且跳转登录页面，否则表示仅仅是切换账号
     */
    fun loginOut(context: Context, isFullLoginOut: Boolean) {
        // All logout steps run on the UI thread, even when the call comes from an upload callback.
        context.runOnUiThread {
            hasLogin = true
            SwitchStaffHelper.logoutCurrent()
            if (AppTypeUtils.isForeign()) {  //需要区分海外版和国内版,海外版切换员工和退出都不清除 token
                // Foreign builds keep the key and the stored ports. A navigation failure is only
                // logged, and the remaining steps still run.
                try {
                    FlutterJumpHelper.welcome(context)
                } catch (e: Exception) {
                    L.e("跳转错误" + e.message)
                }
            } else {
                // Non-foreign builds always clear the key and every stored port. The account token
                // is cleared only on a full logout.
                DataManager.getInstance().setKey("", true)  //切换分店注销key
                SwitchStaffHelper.deleteAllLocalPort() // 删除所有的端口

                if (isFullLoginOut) {
                    DataManager.getInstance().setAccountToken("", true)
                    FlutterJumpHelper.login(context)
                } else {
                    FlutterJumpHelper.welcome(context)
                }
            }
            // Runs after the navigation in both branches, followed by the logged-out notice to
            // Flutter.
            AppInitHelper.finishActivityOfTop()  //关闭页面
            FlutterMethodHandlerHelper.flutterBaseMethodCallHandler?.notifyFlutterLoginStatus(false)//从原生直接调用
        }
    }

    /**
     * The journal is posted first. Demo shops, or an empty key, complete with success right away.
     * Otherwise the listener goes to the order sync, which decides whether success or error is
     * called.
     */
    fun uploadLocalData(uploadDataListener: UploadDataListener) {
        JournalHelper.postJournal("log_android", object : UploadJournalListener {
            override fun uploadFinish() {
                if (DataManager.getInstance().isDemoShop || TextUtils.isEmpty(DataManager.getInstance().getKey())) {
                    uploadDataListener.success()
                } else {
                    UpdateOrderManager.getInstance().startSync(true, uploadDataListener)
                }
            }
        })
    }
}
