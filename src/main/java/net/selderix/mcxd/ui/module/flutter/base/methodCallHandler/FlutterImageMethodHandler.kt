/*
 * Native side of the Flutter image channel: calls that Dart makes into it are refused, and all the
 * work goes from native code to Dart. Callers can ask Dart for a batch of image names, put images
 * into a cache for later upload (uploadLater) and then start that upload (uploadLaterTrigger), or
 * upload paths or a map at once (uploadNow, uploadSync). Success replies are turned into strings
 * and decoded by GsonUtils as JSON string lists before they reach the listener callbacks.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import android.content.Context
import com.solriro.zennelia.common.utils.L
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import net.selderix.mcxd.App
import net.selderix.mcxd.util.gson.GsonUtils
import java.util.HashMap

class FlutterImageMethodHandler(private val flutterView: BinaryMessenger) {
    companion object {
        const val METHOD_CHANNEL_TOKEN = "com.solriro.flutter/image"
    }

    val mContext: Context = App.getContext()!!;
    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_TOKEN)

    init {
        methodChannel.setMethodCallHandler { call, result ->
            L.i("$METHOD_CHANNEL_TOKEN  ${call.method}")
            // Every call started from Dart on this channel is answered with notImplemented.
            result.notImplemented()
        }
    }

    /**
     *  提前获取多个图片名字
     */
    fun getMD5Name(num: Int, mD5NameListener: MD5NameListener?) {
        // num is sent as the count of names wanted. The listener is called only on success, with
        // the reply parsed as a JSON array of strings, for example ["a","b"] giving two names; on
        // error or notImplemented it is never called.
        methodChannel?.invokeMethod("getImageName", num, object : MethodChannel.Result {
            override fun notImplemented() {
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun success(result: Any?) {
                var nameList = GsonUtils.getInstance().json2ObList(result.toString(), String::class.java)
                mD5NameListener?.nameList(nameList)
            }
        })

    }

    //保存图片，到缓存，并准备上传
    fun uploadLater(map: Map<String, String>, isCover: Boolean) {
        // An empty map returns at once, with no channel call. isCover is sent as an int, so true
        // becomes 1 and false becomes 0.
        if (map.isEmpty()) return
        val params = HashMap<String, Any?>()
        params["images"] = map
        params["isCover"] = if (isCover) 1 else 0
        methodChannel?.invokeMethod("uploadLater", params, object : MethodChannel.Result {
            override fun notImplemented() {
                L.i("  notImplemented")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadLater  error $errorCode")
            }

            override fun success(result: Any?) {
                L.i("uploadLater  success $result")
            }
        })
    }

    //触发上传缓存中的图片
    fun uploadLaterTrigger(listener: UpLoadImgListener?) {
        // An empty map is sent as the arguments. The listener is told only on success, and then
        // with null; failures are only logged.
        val map = HashMap<String, Any>()
        methodChannel?.invokeMethod("uploadOnCache", map, object : MethodChannel.Result {
            override fun notImplemented() {
                L.i("uploadLaterTrigger  notImplemented")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadLaterTrigger  error $errorCode")
            }

            override fun success(result: Any?) {
                L.i("uploadLaterTrigger  success $result")
                listener?.success(null)
            }
        })
    }

    /**
     * 现在就传给服务器
     */
    fun uploadNow(pathList: List<String>, upLoadImgListener: UpLoadImgListener) {
        // Both failure paths reach the listener: notImplemented arrives as the string
        // "notImplemented", and an error arrives as its error code only. Success decodes a string
        // list that has gone through result?.toString().
        methodChannel?.invokeMethod("upload", pathList, object : MethodChannel.Result {
            override fun notImplemented() {
                L.i("  notImplemented")
                upLoadImgListener.error("notImplemented")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                L.i("uploadNow  error $errorCode")
                upLoadImgListener.error(errorCode)
            }

            override fun success(result: Any?) {
                L.i("uploadNow  success $result")
                var list = GsonUtils.getInstance().json2ObList(result?.toString(), String::class.java)
                upLoadImgListener.success(list)
            }
        })
    }


    /**
     * Works like uploadNow, but sends a map, takes a listener that may be null and writes no log
     * lines.
     */
    fun uploadSync(map: Map<String, String>, upLoadImgListener: UpLoadImgListener?) {

        methodChannel?.invokeMethod("uploadSync", map, object : MethodChannel.Result {
            override fun notImplemented() {
                upLoadImgListener?.error("notImplemented")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                upLoadImgListener?.error(errorCode)
            }

            override fun success(result: Any?) {
                val s = result?.toString()
                upLoadImgListener?.success(GsonUtils.getInstance().json2ObList(s, String::class.java))
            }
        })
    }


}
