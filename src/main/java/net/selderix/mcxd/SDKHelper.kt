/*
 * Connects the app to its third-party SDKs through one singleton that implements SDKCallBack. It
 * covers crash reporting with Bugly, push with JPush, customer chat through either Udesk or
 * TOSClientKit, one-tap phone login through PhoneNumberAuthHelper, Umeng analytics and sharing
 * through ShareManager. Several methods read the logged-in account from DataManager's config, so
 * building chat identities or crash tags needs that config loaded first. The only mutable state is
 * the listener flag and the auth helper, which initAliLogin must assign before authLogin runs. A
 * share arrives either as a ShareConfig passed straight through or as a ShareBean that is mapped
 * to ShareManager's labels and channels.
 */
package net.selderix.mcxd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface

import com.zennelia.socialshare.ShareContentConfig
import com.zennelia.socialshare.ShareInitConfig
import com.zennelia.socialshare.ShareManager
import com.solriro.zennelia.common.utils.DensityUtil
import com.solriro.zennelia.common.utils.L
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import com.tinet.oskit.TOSClientKit
import com.tinet.oslib.config.TOSConnectOption
import com.tinet.oslib.config.TOSInitOption
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import io.reactivex.Observable

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.bean.ShareBean
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.CustomerServiceManager
import net.selderix.mcxd.helper.ReceiveMsgType
import net.selderix.mcxd.sdk.JPushCallBack
import net.selderix.mcxd.sdk.OnShareListener
import net.selderix.mcxd.sdk.SDKCallBack
import net.selderix.mcxd.sdk.UdeskCallBack
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.emptyFragment.ShareConfig
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.FileUtil
import net.selderix.mcxd.util.NetUtils
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.Util
import net.selderix.mcxd.util.gson.GsonUtils

import org.json.JSONObject

import udesk.sdk.demo.JPushConfig
import udesk.sdk.demo.NotificationListener
import udesk.sdk.demo.UdeskAllConfig
import udesk.sdk.demo.UdeskConfigBuilder
import udesk.sdk.demo.UdeskCustomerConfig
import udesk.sdk.demo.UdeskManager

/**
 * Being an object, every caller shares the single listener flag and auth helper below for the
 * whole process.
 */
object SDKHelper : SDKCallBack {
    /**
     * Platform names that ShareBean.platform may carry; each is matched alongside an older
     * lowercase spelling in the ShareBean share method.
     */
    private const val SHARE_CHANNEL_NEW_WEICHAT = "AppMessage"
    private const val SHARE_CHANNEL_NEW_TIMELINE = "TimeLine"
    const val SHARE_CHANNEL_NEW_ORIGIN = "Origin"

    /**
     * The two content kinds the ShareBean share method reduces every accepted share type to before
     * choosing a builder branch.
     */
    private const val SHARE_TYPE_URL = "ShareContentUrl"
    private const val SHARE_TYPE_PIC = "ShareContentPic"

    /**
     * Newer spellings of the share type that are folded into SHARE_TYPE_PIC and SHARE_TYPE_URL.
     */
    private const val SHARE_TYPE_NEW_IMAGE = "image"//分享图片
    private const val SHARE_TYPE_NEW_TIMELINE = "link"//分享链接

    /**
     * Uses the IM profile's uuid when config.im exists. Otherwise it joins the account ids, so id
     * 12 with staffId 7 gives "12_7". The connect option and the last-message query both call
     * this, so they use the same visitor.
     */
    private fun getVisitorId() = DataManager.getInstance().config.im.let {
        if (it != null) it.uuid else (DataManager.getInstance().config.id.toString() + "_" + DataManager.getInstance().config.staffId.toString())
    }

    /**
     * Set once and never reset, so the online message listener stays registered for the life of
     * the process.
     */
    private var onlineMessageListenerAdded = false

    override fun toCustomerService(context: Context) {
        // The appConfig switch chooses the chat backend. Udesk is opened through toChat, and every
        // other case goes through TOSClientKit below.
        if (DataManager.getInstance().config.appConfig.isImUDesk) {
            toChat()
        } else {
            // The listener is added on the first call only, so repeated visits do not register
            // it again.
            if (!onlineMessageListenerAdded) {
                onlineMessageListenerAdded = true
                TOSClientKit.addOnlineMessageListener {
                    L.i("收到的消息信息 " + GsonUtils.getInstance().beanToJson(it))
                }
            }
            // The last-message query is sent before connect, and its answer goes to
            // LastMessageCallback rather than back to this method.
            TOSClientKit.getLastMessageInfo(getVisitorId(), LastMessageCallback())
            // These advance params give the chat agent the account, shop, app and device details.
            // The enableMqtt entry travels in the same map.
            val extended = hashMapOf<String, Any>(
                    "enableMqtt" to false,
                    "公司_端口" to DataManager.getInstance().config.companyName.plus("_").plus(DataManager.getInstance().config.staffName),
                    "店铺" to DataManager.getInstance().config.shopName,
                    "套餐版本" to DataManager.getInstance().config.typeName,
                    "客户端" to "Android_红端_多客",
                    "软件版本" to "2.74.4",
                    "手机品牌" to Build.BRAND,
                    "手机型号" to Build.MODEL,
                    "API版本" to Build.VERSION.SDK_INT,
                    "系统版本" to Build.VERSION.RELEASE,
                    "手机号码" to MMKVHelper.getBindPhone())

            // The profile's extraInfo is merged after the built-in keys. HashMap.putAll replaces
            // values, so a key with the same name in extraInfo wins.
            DataManager.getInstance().config.im?.takeIf { it.extraInfo.isNotEmpty() }
                    ?.let { extended.putAll(it.extraInfo) }

            val config = DataManager.getInstance().config
            val option = TOSConnectOption()
            option.setVisitorId(getVisitorId())
            option.setNickname(
                    config.companyName
                            .plus("_").plus(config.staffName))
            option.setAdvanceParams(extended)
            TOSClientKit.connect(option, TosConnectCallback(context))
        }
    }

    override fun toChat() {
        val context = App.getContext()
        // The UI config enables SDK push and sets a white title bar with black text and a gray
        // back arrow.
        val configUi = UdeskConfigBuilder.builder()
                .setIsUserSDkPush(true)
                .setUdeskTitlebarBgResId(android.R.color.white)
                .setUdeskTitlebarTextLeftRightResId(android.R.color.black)
                .setUdeskbackArrowIconResId(R.mipmap.toolbar_arrow_left_gray)
                .create()

        val config = DataManager.getInstance().config
        // With config.type equal to 0, both the token and the nickname get a per-device suffix.
        // This keeps each device a separate Udesk customer, while other types share one customer
        // per staff account.
        val openTest = config.type == 0

        val shopName = config.shopName
        // This block becomes the customer description that agents see. It holds the shop, staff,
        // bound phone, app version, device and screen size in pixels.
        val info = StringBuilder()
                .append("店    名: ").append(shopName).append('\n')
                .append("员工名称: ").append(config.staffName).append('\n')
                .append("客 户 端: ").append("Android红端多客").append('\n')
                .append("登录手机号: ").append(MMKVHelper.getBindPhone()).append('\n')
                .append("软件版本: ").append("V_2.74.4").append('\n')
                .append("手机品牌: ").append(Build.BRAND).append('\n')
                .append("手机型号: ").append(Build.MODEL).append('\n')
                .append("API版本: ").append(Build.VERSION.SDK_INT).append('\n')
                .append("系统版本: ").append(Build.VERSION.RELEASE).append('\n')
                .append("屏幕大小: ").append("宽度/${context.resources.displayMetrics.widthPixels} 高度/${context.resources.displayMetrics.heightPixels}")
                .toString()

        val staffTypeStr = "ZenneLia_staff_${config.id}_${config.staffId}"
        var nick = "${shopName}_${config.staffName}_${MMKVHelper.getBindPhone()}"

        // The MD5 of the device UUID is only used for its last four characters in the nickname.
        val deviceUUID = Util.getDeviceUUID(context)
        val md5 = Util.md5(deviceUUID)
        val customerConfig = UdeskCustomerConfig.UdeskCustomerConfigBuilder.builder().apply {
            if (openTest) {
                val s = "${staffTypeStr}_$deviceUUID"
                setToken(s)

                // For example, an MD5 string ending in "a1b2" gives the nickname
                // shop_staff_phone_a1b2.
                val subS = md5.substring(md5.length - 4)
                nick = "${nick}_$subS"
            } else {
                setToken(staffTypeStr)
            }
        }.setNickName(nick)
                .setDescription(info)
                .setAppVersion("Android红端: 2.74.4")
                .create()

        // The function callback hands the callback's context to FlutterJumpHelper.jumpUploadLog.
        // This links Udesk's function button to log upload.
        val allConfig = UdeskAllConfig.UdeskAllConfigBuilder.builder()
                .setConfigUI(configUi)
                .setConfigCustomer(customerConfig)
                .setFunctionCallBack { callbackContext ->
                    FlutterJumpHelper.jumpUploadLog(callbackContext)
                }
                .create()
        // The full config must be set before initChat, because initChat opens the chat with
        // whatever config UdeskManager holds.
        UdeskManager.getInstance()
                .setUdeskAllConfig(allConfig)
                .initChat()
        // SDK push is switched on after the chat starts, matching setIsUserSDkPush(true) in the UI
        // config.
        UdeskManager.getInstance().setSdkPushStatus("on")
    }

    override fun initBugly() {
        val packageName = App.getContext().packageName//获取包名
        //获取当前进程名
        val processName = Util.getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(App.getContext())
        strategy.appChannel = App.getChannel()//设置渠道
        strategy.deviceID = Util.getDeviceUUID(App.getContext())//bugly 设备ID
        strategy.deviceModel = AndroidUtil.getDeviceModel()
        strategy.appVersion = "2.74.4"
        strategy.appPackageName = packageName// 设置app 的包名
        // Reports are uploaded only from the process named after the package, or when the process
        // name cannot be read. Other processes of the app do not upload.
        strategy.isUploadProcess = processName == null || processName == packageName// 设置是否为上报进程

        // setBuglyDevelopment runs right after init, so the development-device flag stored in MMKV
        // applies from the first report.
        Bugly.init(App.getContext(), "YOUR_BUGLY_APP_ID", false, strategy)
        setBuglyDevelopment()
    }

    /** Tags the crash reports with the logged-in company and port. */
    override fun updateBuglyInfo() {
        val config = DataManager.getInstance().config
        // The user id has the form "id_staffId", the same pattern getVisitorId falls back to.
        CrashReport.setUserId(App.getContext(), "${config.id}_${config.staffId}")
        CrashReport.putUserData(App.getContext(), "company", config.companyName ?: "")
        CrashReport.putUserData(App.getContext(), "staff", config.staffName ?: "")
    }

    override fun setBuglyDevelopment() {
        // Called both from initBugly and on its own, so a changed MMKV flag can be applied without
        // re-initialising Bugly.
        CrashReport.setIsDevelopmentDevice(App.getContext(), MMKVHelper.getBuglyDevelopment())
    }

    /**
     * Two chat SDKs are started here: Udesk with its listener and unread query first, then
     * TOSClientKit, whose result goes to TosInitCallback.
     */
    override fun initCustomerService(context: Context) {
        UdeskManager.getInstance().init(context, 2)
        //设置Udesk收到消息的接口回调监听
        UdeskManager.getInstance().setNotificationListener(UdeskNotificationListener())
        UdeskManager.getInstance().getUnreadMessage(UdeskUnreadCallback())

        val tosInitOption = TOSInitOption()
        tosInitOption.apply {
            accessId = "YOUR_TOS_ACCESS_ID"
            accessSecret = "YOUR_TOS_ACCESS_SECRET"
            enterpriseId = 0L
            apiUrl = "https://octopus-api-1.vlink.cn/api/sdk/v1"
            onlineUrl = "https://chat-app-sh.clink.cn"
            setDebug(false)
        }

        TOSClientKit.initSDK(context, tosInitOption, TosInitCallback())
    }

    override fun initJPush(context: Context, jpushcallBack: JPushCallBack, udeskCallBack: UdeskCallBack) {
        // Debug logging, wake-up and automatic wake-up are all turned off before
        // JPushInterface.init.
        JPushInterface.setDebugMode(false)
        JCoreInterface.setWakeEnable(context, false)
        JCollectionAuth.enableAutoWakeup(context, false)
        JPushInterface.init(context)// 初始化 JPush

        // Logged only for diagnosis. The registration id may still be empty when init has just
        // been called.
        L.i("极光推送的RegistrationID: " + JPushInterface.getRegistrationID(context))
        // Opened and arrived pushes (PushMessageService) and the unread count reach the given callbacks.
        UdeskManager.getInstance().setNotificationListener(object : NotificationListener {
            override fun onNotificationClick(extras: String) = jpushcallBack.onNotificationClick(extras)
            override fun onNotificationReceive(extras: String) = jpushcallBack.onNotificationReceive(extras)
        })
        // The unread count is requested once here. Later counts come from getUnReadMsgCount.
        UdeskManager.getInstance().getUnreadMessage { udeskCallBack.newMsgCallback(it) }
    }

    /**
     * The alias and tag are set through JPushConfig in one chained call on the shared instance.
     */
    override fun setJPushAlias(alias: String, tag: String) {
        JPushConfig.getInstance(App.getContext())
                .setAlias(2, alias)
                .setTags(2, tag)
    }

    override fun initAliLogin(context: Context) {
        L.i("初始化号码认证sdk")

        //初始化sdk
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(context, AliLoginInitCallback(context))
        // The helper is assigned first; authLogin throws UninitializedPropertyAccessException if
        // called before this method, and isAliLoginAvailable answers false until then.
        mAlicomAuthHelper.setAuthSDKInfo("YOUR_ALI_AUTH_SDK_INFO")
        // The logo offset puts the logo near a quarter of the screen height, minus 44 dp and 40 dp
        // and the status bar. With 2400 px at density 3 and a 72 px status bar: 600 − 132 − 120 =
        // 348, minus 72 is 276 px, or 92 dp.
        val screenH = DensityUtil.getScreenH(context)
        val pxH = screenH / 4 - DensityUtil.dip2px(context, 44.0f) - DensityUtil.dip2px(context, 40.0f)
        val dpH = DensityUtil.px2dip(context, pxH.toFloat() - DensityUtil.getStatusBarH(context))
        //配置授权页
        val authBuilder = AuthUIConfig.Builder()
                .setLightColor(false)//必须设置，如果是暗黑模式，设置setLightColor（false）；如果是白色模式，设置setLightColor（true）
                .setNavColor(ContextCompat.getColor(context, R.color.white)) //导航栏和页面底部颜色
                .setNavText("")
                .setNavReturnImgPath(R.mipmap.ali_back.toString()) //导航返回图标
                .setNavReturnImgWidth(18)
                .setNavReturnImgHeight(18)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)//设置返回图片的形状
                .setLogoImgPath(R.mipmap.zennelia_logo.toString()) //授权页Logo,一般为应用图标
                .setLogoHeight(90)
                .setLogoWidth(167)
                .setLogoOffsetY(dpH)
                .setLogoHidden(false)//显示logo
                .setSloganHidden(true)//隐藏slogan
                .setNumFieldOffsetY(dpH + 100)
                .setNumberSize(20)
                .setLogBtnText(context.getString(R.string.immediate_login))//设置登录按钮文字
                .setLogBtnTextColor(ContextCompat.getColor(context, R.color.white))//登录按钮文字颜色
                .setLogBtnBackgroundPath(R.drawable.blue_round_selector.toString())//设置登录按钮图片
                .setLogBtnTextSize(15)
                .setSwitchAccHidden(false)
                .setSwitchAccTextSize(15)
                .setSwitchAccText(context.getString(R.string.switch_code_login))
                .setSwitchAccTextColor(ContextCompat.getColor(context, R.color.blue_normal))
                .setPrivacyState(false) //默认不选中
                .setCheckboxHidden(false)
                .setPrivacyOffsetY_B(80)
                .create()

        // The UI config is applied before accelerateLoginPage, so the preloaded page uses this
        // layout.
        mAlicomAuthHelper.setAuthUIConfig(authBuilder)

        //在授权页加载前，可调用加速功能，以获得秒取号的答案
        mAlicomAuthHelper.accelerateLoginPage(5000, AliLoginPreloadCallback())
    }

    /**
     * WeChat sharing is on and QQ sharing is off. The file provider authority lets WeChat read
     * shared files from this package.
     */
    override fun initShare(key: String, wxId: String, wxKey: String) {
        ShareManager.getInstance().initShare(App.getContext(), ShareInitConfig.Builder()
                .setAppKey(key)
                .setAppType(1)
                .setWechatNeed(true)
                .setWechatAppId(wxId)
                .setWechatAppKey(wxKey)
                .setWechatFileProvider("net.selderix.mcxd.fileProvider")
                .setQqNeed(false)
                .build())
    }

    /**
     * preInit only records the key and channel. initUmeng performs the full init with the same
     * channel and phone device type.
     */
    override fun preinitUmeng(key: String) {
        UMConfigure.preInit(App.getContext(), key, App.getChannel())
    }

    override fun initUmeng(key: String) {
        L.i("渠道信息" + App.getChannel())
        UMConfigure.init(App.getContext(), key, App.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    override fun postCatchException(msg: String) {
        CrashReport.postCatchedException(Throwable(msg))
    }

    override fun postCatchException(throwable: Throwable) {
        CrashReport.postCatchedException(throwable)
    }

    override fun shareRelease(activity: Activity) {
        ShareManager.getInstance().shareRelease(activity)
    }

    override fun shareActivityOnResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent) {
        ShareManager.getInstance().shareActivityOnResult(activity, requestCode, resultCode, data)
    }

    override fun umengStatisticsAliLogin(context: Context, code: String?, msg: String?) {
        ShareManager.getInstance().UMengStatisticsAliLogin(context, code, msg)
    }

    override fun umengResume(it: Activity) {
        MobclickAgent.onResume(it)
    }

    override fun umengPaused(it: Activity) {
        MobclickAgent.onPause(it)
    }

    /**
     * Channel 2 is the same value the picture branch of the ShareBean share method passes to
     * setShareChannel.
     */
    override fun getImageShareChannel(): Int = 2

    /**
     * Copies every ShareConfig field unchanged into ShareManager's config and passes no result
     * listener.
     */
    override fun openYouMengShare(activity: Activity, shareConfig: ShareConfig) {
        val shareContentConfig = ShareContentConfig.Builder()
                .setShareTypes(*shareConfig.shareTypes)
                .setUrl(shareConfig.url)
                .setTitle(shareConfig.title)
                .setImgUrl(shareConfig.imgUrl)
                .setDescription(shareConfig.description)
                .setShareChannel(shareConfig.shareChannel)
                .setImgThumbUrl(shareConfig.imgThumbUrl)
                .build()
        ShareManager.getInstance().shareMessage(activity, shareContentConfig, null)
    }

    @SuppressLint("WrongConstant")
    override fun openYouMengShare(activity: Activity, shareBean: ShareBean, onShareListener: OnShareListener?) {
        val builder = ShareContentConfig.Builder()
        var contentShareType: String? = null
        val shareTypes = ArrayList<String>(3)
        val platforms = shareBean.platform

        if (platforms.isEmpty()) {
            onShareListener?.result(false, "分享平台为空")
            return
        }
        // "timeline" and TimeLine become the Moments label, and "wechat" and AppMessage become
        // WeChat. Other names are dropped, and a repeated platform adds its label again.
        for (plat in platforms) {
            if (TextUtils.equals(plat, "timeline") || TextUtils.equals(plat, SHARE_CHANNEL_NEW_TIMELINE)) {
                shareTypes.add("朋友圈")
            } else if (TextUtils.equals(plat, SHARE_CHANNEL_NEW_WEICHAT) || TextUtils.equals(plat, "wechat")) {
                shareTypes.add("微信")
            }
        }

        val shareType = shareBean.type

        // The checks run in sequence without else, so a later match overwrites an earlier one.
        // "image" and "ShareImageData" both end as SHARE_TYPE_PIC, and "link" ends as
        // SHARE_TYPE_URL.
        if (TextUtils.equals(shareType, SHARE_TYPE_URL) || TextUtils.equals(shareType, SHARE_TYPE_NEW_TIMELINE)) {
            contentShareType = SHARE_TYPE_URL
        }
        if (TextUtils.equals(shareType, SHARE_TYPE_PIC) || TextUtils.equals(shareType, SHARE_TYPE_NEW_IMAGE)) {
            contentShareType = SHARE_TYPE_PIC
        }
        if (TextUtils.equals(shareType, "ShareImageData") || TextUtils.equals(shareType, SHARE_TYPE_NEW_IMAGE)) {
            contentShareType = SHARE_TYPE_PIC
        }
        if (contentShareType == null) {
            onShareListener?.result(false, "分享类型为空")
            return
        }

        var title = NetUtils.getURLDecoderString(shareBean.title)
        // Only titles longer than 16 characters are cut. A 20-character title becomes its first 15
        // characters plus "...", and a 16-character title stays whole.
        if (title != null && title.length > 16) {
            title = title.subSequence(0, 15).toString() + "..."
        }
        // The module name is appended on a new line after "|". The URL branch sends this combined
        // title, and the picture branch sends no title.
        title += "\n|" + NetUtils.getURLDecoderString(shareBean.module)

        val content = NetUtils.getURLDecoderString(shareBean.description)
        val imgThumbUrl = shareBean.thumbUrl
        val imgUrl = shareBean.imageUrl
        val sUrl = shareBean.webUrl
        val moDuleName = NetUtils.getURLDecoderString(shareBean.module)

        val imageData = shareBean.imageData
        // Only the exact PNG data-URI prefix is stripped before the Base64 decode. The decoded
        // bytes go to the picture branch as image data.
        val imageBytes = if (imageData != null) {
            val base64Code = imageData.replace("data:image/png;base64,", "")
            val bytes = Base64.decode(base64Code, Base64.DEFAULT)

            // For this one module the image is also written as a PNG under the app's external
            // "pic/zenneliaPic/" folder. The file name is the MD5 of the DataManager key plus the
            // current time, so repeated shares do not overwrite each other.
            if (TextUtils.equals("多客软件", moDuleName)) {
                val fileName = Util.md5(DataManager.getInstance().getKey() + System.currentTimeMillis()) + ".png"
                FileUtil.decoderBase64File(base64Code, activity.getExternalFilesDir("pic")!!.path + "/zenneliaPic/", fileName, true)
            }
            bytes
        } else {
            null
        }

        // This check comes after the decode and file write. Platforms that are present but all
        // unrecognised still run those steps before the share fails.
        if (shareTypes.isEmpty()) {
            onShareListener?.result(false, "支持的分享平台为空")
            return
        }
        val contentConfig: ShareContentConfig?
        if (TextUtils.equals(contentShareType, SHARE_TYPE_URL)) {
            // The URL share sends the thumbnail as its image and uses channel 1.
            contentConfig = builder.setShareTypes(*shareTypes.toTypedArray())
                    .setShareChannel(1)//分享渠道
                    .setUrl(sUrl)
                    .setTitle(title)
                    .setContentCategory(NetUtils.getURLDecoderString(shareBean.contentCategory))
                    .setImgUrl(imgThumbUrl)
                    .setDescription(content)
                    .setModule(moDuleName)
                    .build()
        } else if (TextUtils.equals(contentShareType, SHARE_TYPE_PIC)) {
            contentConfig = builder.setShareTypes(*shareTypes.toTypedArray())
                    .setShareChannel(2)//分享渠道
                    .setImgThumbUrl(imgThumbUrl)
                    .setContentCategory(NetUtils.getURLDecoderString(shareBean.contentCategory))
                    .setImgUrl(imgUrl)
                    .setImageData(imageBytes)
                    .build()
        } else {
            contentConfig = null
        }

        if (contentConfig != null) {
            ShareManager.getInstance().shareMessage(activity, contentConfig, null)
            onShareListener?.result(true, "成功调用分享功能！")
        }
    }

    override fun openNativeShare(activity: Activity, shareBean: ShareBean) {
        val imageUrl = shareBean.imageUrl
        // A null URL becomes an empty string because just() needs a value. NonEmptyImageFilter
        // decides whether the chain continues, and RxUtils.applySchedulers sets the threads before
        // NativeShareSubscriber receives the result.
        Observable.just(imageUrl ?: "")
                .filter(NonEmptyImageFilter())
                .flatMap(OpenNativeShareMapper)
                .compose(RxUtils.applySchedulers())
                .subscribe(NativeShareSubscriber(activity, shareBean))
    }

    override fun isAliLoginAvailable(): Boolean {
        // The isInitialized check comes first, so this returns false instead of throwing when
        // initAliLogin has not run.
        return ::mAlicomAuthHelper.isInitialized && mAlicomAuthHelper.checkEnvAvailable()
    }

    override fun authLogin(context: Context) {
        // 启动和加载认证页面
        mAlicomAuthHelper.getLoginToken(context, 5000)
    }

    override fun getUnReadMsgCount(): Int {
        return if (DataManager.getInstance().config.appConfig.isImUDesk) {
            // TOSClientKit chats always report 0 here; only the Udesk connection's unread count is
            // read.
            UdeskManager.getInstance()?.getCurrentConnectUnReadMsgCount() ?: 0 // 获取现在这条通道的未读信息
        } else {
            0
        }
    }

    /**
     * Routes a tapped push by its "type" field. The two order types open the main screen and post
     * the doc id and number as a Tuple2 on RxBus, and any other type posts the chat event. A
     * missing doc_id or doc_number makes getString throw, and the catch reports that to Bugly.
     */
    override fun dealNotificationClick(extras: String) {
        try {
            val extrasJson = JSONObject(extras)
            if (extrasJson.has("type")) {
                val type = extrasJson.getString("type")
                // Each branch calls toMainActivity before posting, so the event is sent only after
                // the main screen has been requested.
                if (type == ReceiveMsgType.TYPE_REPLEN_ORDER_CREATED.type) {
                    CustomerServiceManager.toMainActivity()
                    val docId = extrasJson.getString("doc_id")
                    val docNumber = extrasJson.getString("doc_number")
                    RxBus.getInstance().post(
                            BaseEvent(
                                    Event.EVENT_NOTIFICATION_REPLENISHMENT_ORDER,
                                    Tuple2.create(docId, docNumber)
                            )
                    )
                } else if (type == ReceiveMsgType.TYPE_TO_ORDER_DETAIL.type) {
                    CustomerServiceManager.toMainActivity()
                    val docId = extrasJson.getString("doc_id")
                    val docNumber = extrasJson.getString("doc_number")
                    RxBus.getInstance().post(
                            BaseEvent(
                                    Event.EVENT_NOTIFICATION_TRANSFER_WAIT_ORDER,
                                    Tuple2.create(docId, docNumber)
                            )
                    )
                } else {
                    CustomerServiceManager.toMainActivity()
                    RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_CHAT))
                }
            } else {
                // A payload without "type" only opens the main screen. Malformed JSON is reported
                // by the catch.
                CustomerServiceManager.toMainActivity()
            }
        } catch (e: Exception) {
            postCatchException(e)
        }
    }

    override fun getShareWXType(): String {
        return "微信"
    }


    /**
     * Builds a plain-text ACTION_SEND whose text is the title, a space, then the web URL, and
     * shows it in the system chooser titled with the share title.
     */
    fun nativeShare(activity: Activity, shareBean: ShareBean, bitmap: Bitmap?) {
        val title = shareBean.title
        val share_intent = Intent(Intent.ACTION_SEND)//对分享意图过滤
        share_intent.type = "text/plain"
        share_intent.putExtra(Intent.EXTRA_TITLE, title)//置入标题
        share_intent.putExtra(Intent.EXTRA_TEXT, "$title ${shareBean.webUrl}") // 发送的文本信息

        // Assigning flags replaces any earlier flags with only the read-URI grant.
        share_intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (null != bitmap) {
            // When a bitmap is given, it is saved under "sale_native_share" and the returned path
            // is attached as clip data.
            val path = FileUtil.saveBitmap(bitmap, "sale_native_share", false)
            val cd = ClipData(title, arrayOf("*/*"), ClipData.Item(path))
            share_intent.clipData = cd
        }
        activity.startActivity(Intent.createChooser(share_intent, title))
    }

    /**
     * Assigned only by initAliLogin. isAliLoginAvailable is the safe check before authLogin
     * touches it.
     */
    lateinit var mAlicomAuthHelper: PhoneNumberAuthHelper
}
