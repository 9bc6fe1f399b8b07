/*
 * Sends native requests and notices to Flutter over the base MethodChannel, with one channel per
 * instance built on the given messenger. One-way notices such as login state, font scale,
 * language, grayscale and log upload pass a map or null and ignore any reply. Getters and alerts
 * instead take a MethodChannel.Result that Flutter answers asynchronously. getBindPhone adapts the
 * generic get call into a BaseCallBack, so callers receive a phone string that is empty on each
 * failure path.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import com.google.gson.Gson
import com.solriro.zennelia.common.utils.L

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import net.selderix.mcxd.bean.AccountInfo
import net.selderix.mcxd.helper.JournalType

class FlutterBaseMethodCallHandler(private val flutterView: BinaryMessenger) {
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/base"
    }

    /**
     * 告知Flutter获取绑定手机号
     */
    fun getBindPhone(baseCallBack: BaseCallBack) {
        // Reuses the generic get method with the key staffInfo; the reply is read as JSON text of
        // an AccountInfo.
        methodChannel.invokeMethod("get", "staffInfo", object : MethodChannel.Result {
            override fun notImplemented() {
                baseCallBack.getPhone("")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                baseCallBack.getPhone("")
            }

            override fun success(result: Any?) {
                //成功
                result?.let {
                    // The reply is turned into text and parsed with Gson, and any exception, such
                    // as malformed JSON, yields an empty phone instead of leaving the channel
                    // callback.
                    val cacheStaffData = result.toString()
                    try {
                        val phone =
                            Gson().fromJson(cacheStaffData, AccountInfo::class.java).account.phone
                        baseCallBack.getPhone(phone)
                    } catch (e: Exception) {
                        baseCallBack.getPhone("")
                    }
                } ?: let {
                    baseCallBack.getPhone("")
                }
            }
        })
    }


    /**
     * 通知Flutter登录状态
     */
    fun notifyFlutterLoginStatus(isLogin: Boolean) {
        L.e("通知flutter登录状态 " + isLogin)
        val param = HashMap<String, Any>()
        // Flutter receives the flag as an integer, for example {login: 1} when logged in and
        // {login: 0} otherwise.
        param["login"] = if (isLogin) 1 else 0
        methodChannel.invokeMethod("userValidity", param)
    }

    fun notifySecretModeLogin() {
        methodChannel.invokeMethod("secretMode", null, object : MethodChannel.Result {
            override fun notImplemented() {
                TODO("Not yet implemented")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                TODO("Not yet implemented")
            }

            override fun success(result: Any?) {
                //成功
                result?.let {
                    L.i("通知是否成功:$it")
                }

            }

        })
    }

    /**
     * 获取用户的基础信息
     */
    fun getUserData(callback: MethodChannel.Result) {
        // The empty string is the call's argument; the user data arrives only through callback.
        methodChannel.invokeMethod("getUserData", "", callback)
    }

    /**
     * 绑定的FlutterService 获取到了maskToken。即登录成功
     */
    fun notifyFlutterGetMaskTokenSuccess() {
        L.i("userdata 告知flutter maskToken获取成功可以刷新数据")
        methodChannel.invokeMethod("refreshUserData", null)
    }

    /**
     * 通用的获取数据方式
     */
    fun getDataFromFlutter(key: String, callback: MethodChannel.Result) {
        // Uses the same get method as getBindPhone, but leaves the raw reply for the given key to
        // the callback.
        methodChannel.invokeMethod("get", key, callback)

    }

    /**
     * 设置字体缩放
     */
    fun changeTextSize(textSize: Float) {
        val param = HashMap<String, Any>()
        // The Float is widened to Double before sending, so 1.2f arrives as about
        // 1.2000000476837158.
        param["fontScale"] = textSize.toDouble()
        methodChannel.invokeMethod("setFontScale", param)
    }

    /**
     * 通知Flutter更新语言
     */
    fun changeLanguage() {
        methodChannel.invokeMethod("updateLanguage", null)
    }

    /**
     * 灰度化方式
     */
    fun changeGrayscaleHost(requestMap: Map<String, Any>) {
        methodChannel.invokeMethod("grayscale", requestMap)
    }

    /**
     * 广告弹窗的alert
     */
    fun showAdvertisementAlert(alertMap: Map<String, Any>? = null, callback: MethodChannel.Result) {
        // A null map is still sent to Flutter; only the log line is skipped.
        alertMap?.let {
            L.i("showAlert without button ui ${alertMap}")
        }
        methodChannel.invokeMethod("showWithAdAlert", alertMap, callback)
    }

    /**
     * 有按钮的alert
     */
    fun showWithButtonAlert(alertMap: Map<String, Any>? = null, callback: MethodChannel.Result) {
        alertMap?.let {
            L.i("showAlert with button ui ${alertMap}")
        }
        methodChannel.invokeMethod("showWithAlert", alertMap, callback)

    }


    /**
     * 上传日志
     */
    fun uploadFlutterJournal() {
        methodChannel.invokeMethod("uploadLog", null)
    }

    fun uploadJournal(
        @JournalType type: String,
        path: String,
        callback: MethodChannel.Result
    ) {
        // LinkedHashMap keeps type ahead of path in insertion order; both values are strings.
        val param = LinkedHashMap<String, String>()
        param["type"] = type
        param["path"] = path
        methodChannel.invokeMethod("uploadToOss", param, callback)

    }


}
