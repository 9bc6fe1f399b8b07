/*
 * Connects a Flutter method channel named "gm_utils" to native Android features: loading, status
 * and progress dialogs, alert and ad popups, permission checks, the app settings screen, contacts
 * access and video download. The channel, messenger, activity and delegate are kept in the
 * companion object, so every instance of the plugin sees the same state. onAttachedToEngine
 * creates the channel, and onAttachedToActivity then stores the activity, builds the delegate and
 * installs the handler, so calls are dispatched only after an activity is attached. onMethodCall
 * reads call.arguments for each method name and hands the values to companion helpers, which build
 * config objects for PopHelper. Some replies arrive later from callbacks (image loading, download
 * listeners, PopHelper or the delegate) rather than at once.
 */
package com.example.gm_utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.annotation.NonNull
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.VidAuth
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.gm_utils.permission.PermissionUtils
import com.solriro.trojan.R
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File

/** GmUtilsPlugin */
class GmUtilsPlugin: MethodCallHandler, FlutterPlugin, ActivityAware {
  /**
   * Request code passed to ActivityCompat.requestPermissions when getAddressBooks asks for
   * READ_CONTACTS.
   */
  val APP_READCONTACTS_PERMISSIONS = 1
  /**
   * The state lives here because onAttachedToActivity installs a new GmUtilsPlugin as the handler,
   * and that instance must still reach the same channel, activity and delegate.
   */
  companion object {
    /**
     * Declared lateinit, so reading it before onAttachedToActivity assigns it throws
     * UninitializedPropertyAccessException, and onMethodCall reads it on every call.
     */
    private lateinit var deleagete: GmUtilsDeleagete
    private lateinit var channel: MethodChannel
    private lateinit var binaryMessenger: BinaryMessenger
    const val TAG = "GmUtilsPlugin"
    /**
     * Set on attach and reattach and cleared on detach; every dialog helper below does nothing
     * while it is null.
     */
    private var activity:Activity? = null

    private fun showToast(msg:String){
    }

    private fun hideToast(){
      ToastHelper.hideToast()
    }

    //        显示和隐藏 指示器
    fun show(
      cancelable: Boolean = false,
      delayMillis: Int = 0) {
      // PgbCommonConfig gets only the cancel flag here, while showWithStatus also passes a
      // message.
      activity?.let { PopHelper.initShowTDialog(it, PgbCommonConfig(isCancelable = cancelable),delayMillis) }
    }

    //        显示和隐藏 指示器
    fun showProgressWithStatus(
      msg: String = "",
      current: Float,
      cancelable: Boolean = false
    ) {
      // Same PopHelper call as showProgress, with the message added; current is the Dart double
      // narrowed to Float.
      activity?.let {
        PopHelper.updateShowPDialogProgress(
          it,
          PgbPercentConfig( cancelable),current,msg
        )
      }
    }

    //        显示和隐藏 进度条
    fun showProgress(current: Float, cancelable: Boolean = false) {
      activity?.let {
        PopHelper.updateShowPDialogProgress(
          it,
          PgbPercentConfig(cancelable),current
        )
      }
    }

    //        显示和隐藏 带文字指示器
    fun showWithStatus(
      msg: String,
      cancelable: Boolean = false,
      delayMillis: Int = 0
    ) {
      activity?.let { PopHelper.initShowTDialog(it, PgbCommonConfig(msg, cancelable),delayMillis) }
    }

    //        显示和隐藏 带gif图片指示器
    fun showWithGif(
      cancelable: Boolean = false,
      delayMillis: Int = 0,
      gifType: String = ""
    ) {
      activity?.let { PopHelper.initShowTDialog(it, GifConfig(cancelable, gifType),delayMillis) }
    }

    //    显示和隐藏 功能弹窗
    fun showFunctionStatus(
      msg: String,
      leftButtonBackgroundColor: String,
      leftButtonText: String,
      leftButtonTextColor: String,
      rightButtonBackgroundColor: String,
      rightButtonText: String,
      rightButtonTextColor: String,
      imageUrl: String,
      type: String,
      result: MethodChannel.Result
    ) {
      activity?.let {
        PopHelper.initShowFunctionDialog(
          it, FunctionConfig(
            false,
            msg,
            leftButtonText,
            leftButtonBackgroundColor,
            leftButtonTextColor,
            rightButtonText,
            rightButtonBackgroundColor,
            rightButtonTextColor,
            type,
            imageUrl
          ), result
        )
      }
    }

    //    显示和隐藏 带广告弹窗
    fun showAdAlertStatus(
      imageUrl: String,
      closeGravityType: GravityType,
      height: Float,
      width: Float,
      imgButtonUrl: String,
      imgGravityType: GravityType,
      result: MethodChannel.Result
    ) {
      activity?.let {
        PopHelper.initShowFunctionDialog(
          it, AdConfig(
            false,
            imageUrl, closeGravityType, width, height, imgButtonUrl, imgGravityType
          ),
          result
        )
      }
    }

    //        显示和隐藏 错误指示器
    fun showErrorWithStatus(
      msg: String,
      cancelable: Boolean = false,
      delayMillis: Int = 0
    ) {
      // The error, info and success helpers differ only in the mipmap icon passed to
      // ImgTextConfig.
      activity?.let { PopHelper.initShowTDialog(it, ImgTextConfig(R.mipmap.ic_svstatus_error,msg,cancelable),delayMillis) }
    }

    //        显示和隐藏 Info指示器
    fun showInfoWithStatus(
      msg: String,
      cancelable: Boolean = false,
      delayMillis: Int = 0
    ) {
      activity?.let { PopHelper.initShowTDialog(it, ImgTextConfig(R.mipmap.ic_svstatus_info,msg,cancelable),delayMillis) }
    }

    //        显示和隐藏 成功指示器
    fun showSuccessWithStatus(
      msg: String,
      cancelable: Boolean = false,
      delayMillis: Int = 0
    ) {
      activity?.let { PopHelper.initShowTDialog(it, ImgTextConfig(R.mipmap.ic_svstatus_success,msg,cancelable),delayMillis) }
    }

    //        显示和隐藏 延迟隐藏指示器
    fun dismissWithDelay(delayMillis: Int) {
      // Only the activity check guards this call, because the PopHelper hide methods take no
      // activity.
      if (activity != null) {
        PopHelper.hideTDialogDelay(delayMillis)
      }
    }

    //        显示和隐藏 隐藏指示器
    fun dismiss() {
      if(activity != null) {
        PopHelper.hideTDialog()
      }
    }


  }

  /**
   * Only checks the current grant state and never prompts the user.
   */
  private fun havaReadContacts(activity: Activity): Boolean {
    //      判断权限是否开启
    return ContextCompat.checkSelfPermission(
      activity,
      Manifest.permission.READ_CONTACTS
    ) == PackageManager.PERMISSION_GRANTED
  }


  override fun onMethodCall(call: MethodCall, result: Result) {

    // The wrapper posts replies to the main thread and is given to the delegate before dispatch,
    // so replies the delegate sends go through it; the branches below answer on result directly.
    var wrapper = MethodResultWrapper(result)
    deleagete.GmUtilsDeleagete(wrapper)

    when (call.method) {
      "showWithGif"->{
        // Each cast throws if the Dart side leaves out a key or sends another type, for example
        // null as Boolean; gifType is turned into a string, so a missing value becomes "null".
        val params = call.arguments as Map<*, *>
        val cancelable = params["cancelable"]
        val delayMillis = params["delayMillis"]
        val gifType = params["gifType"]
        showWithGif(cancelable as Boolean,delayMillis as Int,gifType.toString())
        result.success(null)
      }
      "checkPermissionStatus" -> {
        // The argument is a single Int that selects the permission, and PermissionUtils works out
        // its status.
        val p = call.arguments as Int
        result.success(PermissionUtils.determinePermissionStatus(activity, p))
      }
      "requestPermissions" -> {
        // No reply is sent in this branch, so the answer is left to the delegate, which received
        // the wrapper above.
        PermissionUtils.RequestPermission(activity, call.arguments , deleagete)
      }

      "getAddressBooks" -> {
        if (activity != null) {
          val havaReadContacts = havaReadContacts(activity!!)
          Log.i("utils","授权了吗aaaaa " + havaReadContacts)
          // When the permission is granted, the delegate sends the contacts. Otherwise the system
          // prompt is shown and the method returns without replying, so the reply is left to the
          // delegate.
          if(havaReadContacts){
            deleagete.sendAddress()
          }else{
            ActivityCompat.requestPermissions(
              activity!!,
              arrayOf(Manifest.permission.READ_CONTACTS), APP_READCONTACTS_PERMISSIONS)
            Log.i("utils","授权了")
            return
          }
        }
      }
      "goToAddressBooks" -> {
        if (activity != null) {
          val intent = Intent()
          //根据包名去系统获取其应用信息
          intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
          // Opens the system app-details screen for this package, where the user can change
          // permissions; null is returned at once, even when no activity is attached.
          intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
          intent.data = Uri.fromParts("package", activity?.packageName, null)
          activity?.startActivity(intent)
        }
        result.success(null)
      }
      "getPlatformVersion" -> {
        // Gives the release string with a prefix, for example "Android 13", while getVersion below
        // gives only "13".
        result.success("Android ${android.os.Build.VERSION.RELEASE}")
      }
      "getVersion"->{
        result.success("${android.os.Build.VERSION.RELEASE}")
      }
      "show" -> {
        val params = call.arguments as Map<*, *>
        val cancelable = params["cancelable"]
        val delayMillis = params["delayMillis"]
        // The !! throws NullPointerException when cancelable is missing.
        show(cancelable!! as Boolean,delayMillis as Int)
        result.success(null)
      }
      "showWithStatus" -> {
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val cancelable = params["cancelable"]
        val delayMillis = params["delayMillis"]
        showWithStatus(msg.toString(),cancelable as Boolean,delayMillis as Int)
        result.success(null)
      }

      "showErrorWithStatus" -> {
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val delayMillis = params["delayMillis"]
        // cancelable is parsed from its string form here, so a missing key gives
        // "null".toBoolean(), which is false, instead of a cast error; delayMillis must still be
        // an Int.
        showErrorWithStatus(msg.toString(), cancelable = params["cancelable"].toString().toBoolean(),delayMillis as Int)
        result.success(null)
      }

      "showSuccessWithStatus"->{
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val delayMillis = params["delayMillis"]
        showSuccessWithStatus(msg.toString(), cancelable = params["cancelable"].toString().toBoolean(),delayMillis as Int)
        result.success(null)
      }
      "showProgressWithStatus" -> {
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val progress = params["progress"]
        // Dart doubles arrive as Double; progress must be present, while a missing msg becomes the
        // text "null".
        showProgressWithStatus(msg.toString(), (progress as Double).toFloat())
        result.success(null)
      }
      "showProgress"->{
        // Here the argument is the bare progress value, not a map.
        val progress = (call.arguments as Double).toFloat()
        showProgress(progress)
        result.success(null)
      }
      "showInfoWithStatus" -> {
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val delayMillis = params["delayMillis"]
        showInfoWithStatus(msg.toString(), cancelable = params["cancelable"].toString().toBoolean(),delayMillis as Int)
        result.success(null)
      }
      "dismissWithDelay" -> {
        val delayMillis = call.arguments as Int
        dismissWithDelay(delayMillis)
        result.success(null)
      }
      "dismiss" -> {
        dismiss()
        result.success(null)
      }
      "save"->{
        var auth = VidAuth()
        // No reply is sent in this branch; downloadVideo answers later from its completion or
        // error listener.
        val params = (call.arguments as Map<String, String>)
        auth.vid = params.get("vid")
        auth.playAuth = params.get("playAuth")
        auth.region = "cn-shanghai"
        downloadVideo(auth.vid,auth.playAuth,result)
      }

      "showWithAlert"->{
        val params = call.arguments as Map<*, *>
        val msg = params["msg"]
        val leftButtonBackgroundColor= params["leftButtonBackgroundColor"]
        val leftButtonText = params["leftButtonText"]
        val leftButtonTextColor = params["leftButtonTextColor"]
        val rightButtonBackgroundColor = params["rightButtonBackgroundColor"]
        val rightButtonText = params["rightButtonText"]
        val rightButtonTextColor = params["rightButtonTextColor"]
        val imageUrl = params["imageUrl"]
        val type = params["type"]
        // result is passed to PopHelper instead of being answered here, so the reply depends on
        // the dialog.
        showFunctionStatus(msg.toString(),leftButtonBackgroundColor.toString(),leftButtonText.toString(),leftButtonTextColor.toString(),rightButtonBackgroundColor.toString(),rightButtonText.toString(),rightButtonTextColor.toString(),imageUrl.toString(),type.toString(),result)
      }

      "showWithAdAlert"->{
        val params = call.arguments as Map<*, *>
        val imageUrl = params["imageUrl"]
        val buttons = params["buttons"]
        // Default ad size, used when there is no image URL or the image fails to load.
        var height:Float = 360.0f
        var width:Float = 282.0f
        var imgButtonUrl = ""
        val closeGravity = params["closeGravity"]
        var imgGravityType:GravityType = GravityType.LEFT_TOP
        // closeGravity is an ordinal into GravityType.values(); an index outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        var closeGravityType:GravityType = GravityType.values()[closeGravity as Int]
        // Only the first entry of buttons is read, and its gravity is also an enum ordinal.
        if(((buttons as ArrayList<*>).size) > 0){
          var button = buttons[0] as HashMap<*, *>
          imgButtonUrl = button["imageUrl"].toString()
          imgGravityType = GravityType.values()[button["gravity"] as Int]
        }

        // Only an empty string skips loading. A missing key gives "null", which is not empty, so
        // it goes to Glide.
        if(imageUrl.toString() != ""){
          // 先加载图片取得尺寸（至少 36），再显示广告弹窗
          Glide.with(activity!!.applicationContext)
            .asBitmap()
            .load(imageUrl.toString())
            .into(object : SimpleTarget<Bitmap>() {
              override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
              ) {
                // Each side is clamped to at least 36 pixels. For example, a 20x500 bitmap gives
                // width 36 and height 500.
                width = if(resource.width > 36.0f){resource.width.toFloat()}else{36.0f}
                height = if(resource.height > 36.0f){resource.height.toFloat()}else{36.0f}
                showAdAlertStatus(imageUrl.toString(),closeGravityType, height, width,imgButtonUrl,imgGravityType,result)
              }

              // On failure the default 282x360 size is kept, so the dialog is still shown.
              override fun onLoadFailed(errorDrawable: Drawable?) {
                showAdAlertStatus(imageUrl.toString(),closeGravityType, height, width,imgButtonUrl,imgGravityType,result)
              }
            })
        }else{
          showAdAlertStatus(imageUrl.toString(),closeGravityType, height, width,imgButtonUrl,imgGravityType,result)
        }

        return
      }

      else -> {
        // Any method name not matched above is reported to Dart as not implemented.
        result.notImplemented()
      }
    }
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
    // The name must match the Dart side. No handler is set here; one is set only in
    // onAttachedToActivity.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gm_utils")
    binaryMessenger = flutterPluginBinding.binaryMessenger
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    // A new instance is installed as the handler, which works only because all the state it uses
    // is in the companion.
    channel.setMethodCallHandler(GmUtilsPlugin())
    activity?.let { deleagete = GmUtilsDeleagete(it) }
    // binding.activity is not null, so the let block above always assigns the delegate before
    // these listeners are registered.
    binding.addRequestPermissionsResultListener(deleagete)
    binding.addActivityResultListener(deleagete)
  }

  /**
   * The activity reference is refreshed here and in the delegate, which keeps its pending result,
   * and the delegate's listeners are registered on the new binding.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
    deleagete.activity = binding.activity
    binding.addRequestPermissionsResultListener(deleagete)
    binding.addActivityResultListener(deleagete)
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onDetachedFromActivity() {
    // After this the dialog helpers do nothing, and the channel dispatches no calls until the next
    // attach.
    activity = null
    channel.setMethodCallHandler(null)
  }

  /**
   * Control runs from prepare to the prepared listener, which picks the first track and starts the
   * download, and then to either the error or the completion listener, each of which replies once.
   */
  private fun downloadVideo(vid:String,playAuth:String, result: Result ) {
    val downloader = AliDownloaderFactory.create(activity)
    // Files are saved under solriro_videos in the public Movies directory. A failure to create the
    // directory is only logged, and the save dir is still set.
    val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath + "/solriro_videos"
    try {
      val dir = File(path)
      if (!dir.exists()) {
        dir.mkdirs()
      }
    } catch (e: Exception) {
      Log.w(TAG, "Create dir failed: " + e.message)
    }
    downloader.setSaveDir(path)

    val auth = VidAuth()
    auth.setVid(vid)
    auth.setPlayAuth(playAuth)
    auth.setRegion("cn-shanghai")
    // prepare is called before the listeners are set, and the prepared listener reads index 0 of
    // the track list, which throws if the list is empty.
    downloader.prepare(auth)
    // 准备完成后选择第一个轨道开始下载
    downloader.setOnPreparedListener { mediaInfo ->
      downloader.selectItem((mediaInfo.getTrackInfos()[0] as TrackInfo).getIndex())
      downloader.start()
    }
    downloader.setOnProgressListener(
      object :AliMediaDownloader.OnProgressListener{
        override fun onDownloadingProgress(percent: Int) {
          // Progress is only logged and is not sent back over the channel.
          Log.d(TAG,"onDownloadingProgress: "+percent)
        }

        override fun onProcessingProgress(percent: Int) {
          Log.d(TAG,"onProcessingProgress: "+percent)

        }
      }
    )
    // On error, is_success is "0" and msg is the downloader's message; completion sends "1" and an
    // empty msg. Both paths stop and release the downloader first, so it cannot be used again.
    downloader.setOnErrorListener { errorInfo ->
      Log.e(TAG, "onError: " + errorInfo.getMsg())
      downloader.stop();
      downloader.release();
      result.success(hashMapOf("is_success" to "0","msg" to errorInfo.msg))
    }
    downloader.setOnCompletionListener {
      Log.d(TAG, "onCompletion: 下载完成")
      downloader.stop();
      downloader.release();
      // The scan callback is empty, so the reply below is sent right after the scan is requested,
      // without waiting for it to finish.
      var reply = hashMapOf("is_success" to "1","msg" to "")
      // 通知媒体库扫描下载目录
      try {
        // Scans the files in the download directory so the new file shows up in the media library.
        // A scan failure does not change the success reply.
        MediaScannerConnection.scanFile(activity,
          File(path).listFiles()?.filter { it.isFile }?.map { it.absolutePath }?.toTypedArray() ?: arrayOf(path), arrayOf("video/*")
        ) { _, _ ->
        }
      } catch (e: java.lang.Exception) {
        Log.w(TAG, "Media scan failed: " + e.message)
      }
      result.success(reply)
    }
  }


  //最终返回的Result 的包装类（保证返回值在主线程执行，否则安卓端报非主线程错误）
  class MethodResultWrapper(myResult: Result) : Result {

    private var methodResult: Result = myResult
    /**
     * The handler is bound to the main looper, so each reply is posted to the main thread whatever
     * thread it comes from, and it runs after the current work on that thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    override fun success(result: Any?) {
      // The value is captured in the posted lambda and delivered later, not during this call.
      handler.post { methodResult.success(result) }
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
      handler.post { methodResult.error(errorCode,errorMessage,errorDetails) }
    }

    override fun notImplemented() {
      handler.post { methodResult.notImplemented() }
    }

  }

}
