/*
 * Routes navigation requests, some carrying a Map<String, *> of arguments, to native screens, web
 * pages, the Aliyun video recorder and album, a download service and RxBus events. Every function
 * sits in the companion object and keeps no state; each builds an Intent with the extras its
 * target expects and starts it from the given context. Many functions cast the context to
 * Activity, so callers must pass an Activity there. Screens started for a result are tagged with
 * request codes 1, 34 or 256, and the calling activity must handle those codes. Where the
 * destination depends on server data, such as a plugin or the help center URL, a missing value
 * means nothing is started.
 */
package net.selderix.mcxd.ui.module.flutter.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam
import com.solriro.alivideo.video.AliyunVideoRecorderActivity
import com.solriro.alivideo.video.crop.MediaActivity
import com.solriro.zennelia.common.kotlinExtend.then

import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.JumpCheckHelper
import net.selderix.mcxd.service.appupdate.VersionUpdateService
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.helper.ScanHelper
import net.selderix.mcxd.ui.helper.ScanResultCallback
import net.selderix.mcxd.ui.module.account.info.UserInfoActivity
import net.selderix.mcxd.ui.module.common.CommonActivity
import net.selderix.mcxd.ui.module.customer.CustomerManagerActivity
import net.selderix.mcxd.ui.module.debug.DebugActivity
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity
import net.selderix.mcxd.ui.module.plugin.PluginActivity
import net.selderix.mcxd.ui.module.product.create.ProductFastCreateActivity
import net.selderix.mcxd.ui.module.product.position.ProductPositionActivity
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity
import net.selderix.mcxd.ui.module.share.ProductShareActivity
import net.selderix.mcxd.ui.module.web.WebActivity
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.T

class NativePathHelper {
    companion object {

        /*
        单据详情
         */
        fun toDocDetail(activity: Activity, map: Map<String, *>) {
            // A missing key skips toString() and then("") makes it an empty string.
            OrderUtils.loadOrderReview(
                    activity, map["id"]?.toString().then(""),
                    map["number"]?.toString().then(""),
                    OrderUtils.getOrderTypeByDesc(map["type"]?.toString().then("")))
        }

        /*
        快速新建商品
         */
        @JvmStatic
        fun jumpQuickCreateProduct(mContext: Context) {
            // The context must be an Activity, because the result of this screen comes back under
            // request code 34 through startActivityForResult.
            val intent = Intent(mContext, ProductFastCreateActivity::class.java)
            // The action string is set on an explicit Intent, so it does not choose the target; it
            // is passed on for ProductFastCreateActivity to read.
            intent.action = "net.selderix.mcxd.product.create.more"
            (mContext as Activity).startActivityForResult(intent, 34)
        }

        /**
         * Starts the partial shipment screen for one order, and casts the context to Activity.
         */
        @JvmStatic
        fun jumpPartShip(mContext: Context, orderId: String) {
            val intent = Intent(mContext, PartialShipmentActivity::class.java)
            // The order id is passed under the ORDER_ID key.
            intent.putExtra("ORDER_ID", orderId)
            (mContext as Activity).startActivity(intent)
        }

        /*
        商品短视频上传，type 为 0 时录制，否则从相册选择
         */
        fun toUploadVideo(activity: Activity, map: Map<String, *>) {
            // The value may arrive as a number or a string, so it is converted through toString()
            // first; a missing key leaves videoType null.
            val videoType: Int? = map["type"]?.toString()?.toInt()
            // Only an exact 0 records; null or any other number goes to the album. For example,
            // type "0" records and type 2 opens the album.
            if (videoType == 0) {
                goToShootVideo(activity)
            } else {
                goToVideoAlbumActivity(activity)
            }
        }

        /*
        视频录制
         */
        private fun goToShootVideo(activity: Activity) {
            //视频录制配置
            AliyunRecorderCreator.getRecorderInstance(activity)

            // Recording is bounded to 2000 ms minimum and 30 * 1000 = 30000 ms maximum, uses the
            // back camera with flash off and beauty level 80, and encodes H.264 in hardware at 25
            // fps.
            val recorderConfig = AliyunSnapVideoParam.Builder()
                    .setResolutionMode(3)
                    .setRatioMode(1)
                    .setRecordMode(2)
                    .setBeautyLevel(80)
                    //美颜状态
                    .setBeautyStatus(true)
                    //摄像头类型 前置或后置
                    .setCameraType(CameraType.BACK)
                    //闪关灯状态
                    .setFlashType(FlashType.OFF)
                    .setNeedClip(true)
                    .setMaxDuration(30 * 1000)
                    .setMinDuration(2000)
                    .setMaxVideoDuration(30 * 1000)
                    .setVideoQuality(VideoQuality.HD)
                    .setGop(5)
                    .setVideoCodec(VideoCodecs.H264_HARDWARE)
                    .setFrameRate(25)
                    .setCropMode(VideoDisplayMode.FILL)
                    .setSortMode(0)
                    .build()
            // Request code 1 identifies the recording result in the calling activity.
            AliyunVideoRecorderActivity.startRecordForResult(activity, 1, recorderConfig)
        }

        /**
         * Opens the album picker with limits that match the recorder: the same 2000 ms minimum and
         * 30000 ms maximum, resolution 3, ratio 1, HD quality and gop 5.
         */
        private fun goToVideoAlbumActivity(activity: Activity) {
            val intent = Intent(activity, MediaActivity::class.java)
            intent.putExtra("video_resolution", 3)
            intent.putExtra("video_ratio", 1) // 输出比例
            intent.putExtra("video_quality", VideoQuality.HD) // 输出质量
            intent.putExtra("video_gop", 5)
            // The album import uses 30 fps, while the recorder uses 25.
            intent.putExtra("video_framerate", 30)
            // The album crops with SCALE, while the recorder uses FILL.
            intent.putExtra("crop_mode", VideoDisplayMode.SCALE) //裁剪蒙版样式
            intent.putExtra("min_crop_duration", 2000) //最小支持裁剪时长
            intent.putExtra("min_video_duration", 2000) //最短视频时长限制
            intent.putExtra("max_video_duration", 30 * 1000) //最长视频时长限制
            // false keeps the picker in import-only mode, without switching to recording.
            intent.putExtra("need_record", false) //是否支持短视频录制和导入视频切换
            intent.putExtra("sort_mode", 0)
            intent.putExtra("video_codec", VideoCodecs.H264_HARDWARE)
            // This goes through the local helper, so the result returns under request code 256 and
            // not 1.
            startActivityForResult(activity, intent)
        }

        /**
         * Opens a title-less web page. The host comes from the map, then from plugin 215's url,
         * then falls back to "".
         */
        fun toReport(mContext: Context, map: Map<String, *>) {
            val plugin = DataManager.getInstance().getPlugin(215)
            val host = map["host"]?.toString() ?: plugin?.url ?: ""
            // An empty host, meaning no map entry and no plugin, opens nothing.
            if (!TextUtils.isEmpty(host)) {
                val activity = mContext as Activity
                activity.startActivity(WebActivity.viewNoTitle(mContext, host, false, ""))
                val present = map["present"]
                // The slide-from-bottom animation is applied only when "present" is true; a
                // missing key keeps the default transition.
                if (present != null && present as Boolean) {
                    // overridePendingTransition must follow startActivity to affect this
                    // transition.
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                }
            }
        }


        /**
         * 客户管理
         */
        @JvmStatic
        fun jumpClient(mContext: Context) {
            val intent = Intent(mContext, CustomerManagerActivity::class.java)
            (mContext as Activity).startActivity(intent)
        }

        /**
         * 开发者选项
         */
        @JvmStatic
        fun jumpDeveloper(mContext: Context) {
            val intent = Intent(mContext, DebugActivity::class.java)
            (mContext as Activity).startActivity(intent)
        }

        /**
         * 意见反馈
         */
        @JvmStatic
        fun jumpFeedback(mContext: Context) {
            // No cast is made here, so any context can start the feedback screen.
            mContext.startActivity(Intent(mContext, TransparentEmptyActivity::class.java))
        }

        /**
         * 帮助中心
         */
        @JvmStatic
        fun jumpHelpCenter(mContext: Context) {
            val helpCenterUrl = DataManager.getInstance().helpCenterUrl
            // Nothing opens when no help center URL is configured.
            if (helpCenterUrl != null) {
                // The third argument is true only when urlType is 0.
                mContext.startActivity(WebActivity.viewNoTitle(mContext, helpCenterUrl.url, helpCenterUrl.urlType == 0, ""))
            }
        }

        /**
         * 更多应用
         */
        @JvmStatic
        fun jumpMoreSales(mContext: Context) {
            val intent = Intent(mContext, PluginActivity::class.java)
            // The action is passed to PluginActivity; it does not choose the target, since the
            // component is explicit.
            intent.action = "net.selderix.mcxd.scan"
            (mContext as Activity).startActivity(intent)
        }

        /**
         * Results can only be delivered to an Activity, so an Activity starts the screen with
         * request code 256 and any other context just starts it without a result.
         */
        fun startActivityForResult(mContext: Context, intent: Intent) {
            if (mContext is Activity) {
                mContext.startActivityForResult(intent, 256)
            } else {
                mContext.startActivity(intent)
            }
        }

        /**
         * Generic launcher for any class, with an action set only when one is given.
         */
        fun toNative(mContext: Context, className: Class<*>, action: String? = null) {
            val intent = Intent(mContext, className)
            if (action != null) {
                intent.action = action
            }
            mContext.startActivity(intent)
        }

        /**
         * 商品定位
         */
        @JvmStatic
        fun jumpProductPosition(mContext: Context) {
            val intent = Intent(mContext, ProductPositionActivity::class.java)
            (mContext as Activity).startActivity(intent)
        }

        /**
         * 新建商品
         */
        @JvmStatic
        fun jumpCreateProduct(mContext: Context, itemRef: String) {
            // Delegates the decision about which creation screen to open to JumpCheckHelper,
            // passing itemRef, false and whether stock entry is supported.
            JumpCheckHelper().onProductCreateClick(mContext, itemRef, false, EnableCenter.isSupportEnterStock())
        }

        /**
         * 切换用户
         */
        @JvmStatic
        fun jumpSwitchUser(mContext: Context) {
            val intent = Intent(mContext, UserInfoActivity::class.java)
            (mContext as Activity).startActivity(intent)
        }

        /**
         * 扫码
         */
        @JvmStatic
        fun jumpScanning(mContext: Context) {
            val activity = mContext as Activity
            // Posting to the main looper runs the scan on the UI thread after the current work has
            // finished.
            Handler(activity.mainLooper).post {
                // The activity may have finished or been destroyed between the post and the run,
                // so the scan is skipped then.
                if (activity.isFinishing || activity.isDestroyed) return@post
                ScanHelper.scanWithAskPermission(activity, object : ScanResultCallback {
                    override fun scanResult(result: String) {
                        // The result is sent as an EVENT_SCAN_RESULT event on RxBus rather than to
                        // the caller, so any subscriber receives it.
                        RxBus.getInstance().post(BaseEvent(Event.EVENT_SCAN_RESULT, result))
                    }
                })
            }
        }

        /**
         * 分享商品
         */
        @JvmStatic
        fun jumpShareProduct(mContext: Context) {
            val intent = Intent(mContext, ProductShareActivity::class.java)
            (mContext as Activity).startActivity(intent)
        }

        /**
         * 打开WebView根据插件id
         */
        @JvmStatic
        fun jumpWebViewByPlugin(mContext: Context, pluginId: Int) {
            val plugin = DataManager.getInstance().getPlugin(pluginId)
            // An unknown plugin id starts nothing.
            if (plugin != null) {
                val intent = Intent(mContext, WebActivity::class.java)
                // The plugin's name becomes the page title and its url the address.
                intent.putExtra("WEB_TITLE", plugin.name)
                intent.putExtra("WEB_URL", plugin.url)
                mContext.startActivity(intent)
            }
        }

        /**
         * 图表
         */
        fun jumpChartDetail(mContext: Context, map: Map<String, *>) {
            // navTitle is turned into text with toString(), whatever type it has.
            val title = map["navTitle"].toString()
            val intent = Intent(mContext, CommonActivity::class.java)
            // CommonActivity reads the fragment id and title from a Bundle nested under
            // EXTRA_BUNDLE, not from top-level extras.
            val userBundle = Bundle()
            userBundle.putInt("COMMON_FRAGMENT_ID", 774)
            userBundle.putString("COMMON_TITLE", title)
            intent.putExtra("EXTRA_BUNDLE", userBundle)
            mContext.startActivity(intent)
        }

        /*
        个人业绩
         */
        fun jumpPersonalPerformance(mContext: Context) {
            // Uses the same bundle layout as jumpChartDetail; only fragment id 777 and the fixed
            // title differ.
            val intent = Intent(mContext, CommonActivity::class.java)
            val userBundle = Bundle()
            userBundle.putInt("COMMON_FRAGMENT_ID", 777)
            userBundle.putString("COMMON_TITLE", mContext.getString(R.string.option_pushMoneyIn30Days))
            intent.putExtra("EXTRA_BUNDLE", userBundle)
            mContext.startActivity(intent)
        }


        /*
        星豆商城
        */
        fun jumpBeanMall(mContext: Context) {
            // The path is appended right after the stored base URL, and no separator is added.
            val url = String.format("%sbean/bean_shopping_mall", MMKVHelper.getBaseUrl())
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("WEB_TITLE", mContext.resources.getString(R.string.beans_beansMall))
            intent.putExtra("WEB_URL", url)
            mContext.startActivity(intent)
        }


        /**
         * Starts nothing. It posts a sync event on RxBus: EVENT_DEEP_SYNC when isDeepSync is true,
         * EVENT_SYNC otherwise.
         */
        @JvmStatic
        fun jumpSync(isDeepSync: Boolean) {
            RxBus.getInstance().post(BaseEvent<Any>(if (isDeepSync) Event.EVENT_DEEP_SYNC else Event.EVENT_SYNC))
        }

        /**
         * Opens the version list page titled after the package type.
         */
        @JvmStatic
        fun jumpVersion(mContext: Context) {
            // Does nothing in foreign builds.
            if (App.isForeign()) return

            val packageType = DataManager.getInstance().config.type
            // The title depends on the configured type. For example, type 1 gives the trial title,
            // and types 3 and above, or any unknown value, share the same title.
            val versionTitle = when (packageType) {
                0 -> mContext.getString(R.string.public_demoVersion)
                1 -> mContext.getString(R.string.version_trial)
                2 -> mContext.getString(R.string.public_11Version)
                3 -> mContext.getString(R.string.piblic_25Version)
                else -> mContext.getString(R.string.piblic_25Version)
            }
            val url = String.format("%sweb/version_list", MMKVHelper.getBaseUrl())
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("WEB_TITLE", versionTitle)
            intent.putExtra("WEB_URL", url)
            // Page caching is turned off for this page.
            intent.putExtra("WEB_CACHE_ENABLE", false)
            mContext.startActivity(intent)
        }

        /**
         * 下载apk到本地
         *
         * @param url 链接
         */
        @JvmStatic
        fun downloadBackGround(url: String?, context: Context) {
            // The toast appears before the service starts.
            T.showLong(context.getString(R.string.public_start_download))
            // The service receives the download link under LINK; a null url is passed through as
            // it is.
            val intent = Intent(context, VersionUpdateService::class.java)
            intent.putExtra("LINK", url)
            // From Android 8.0 (API 26), background apps must use startForegroundService, and the
            // service then has to call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The application context is used instead of the caller's context, so the start
                // does not depend on the caller's lifecycle.
                App.getContext().startForegroundService(intent)
            } else {
                App.getContext().startService(intent)
            }
        }

    }

}
