package net.selderix.mcxd

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.manager.VideoParam
import com.solriro.common.bugtag.ShakeUtils
import com.solriro.zennelia.common.utils.L
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.example.gm_utils.AliPlayerViewRegistrarPlugin
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.platform.PlatformViewRegistry
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.helper.CustomerServiceManager
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataService
import net.selderix.mcxd.service.upload.UploadService
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.listener.AppCallback
import net.selderix.mcxd.ui.listener.OnInvalidListener
import net.selderix.mcxd.ui.module.account.security.ValidateActivity
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity
import net.selderix.mcxd.ui.module.flutter.base.FlutterProductMethodCallHandle
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper
import net.selderix.mcxd.ui.module.flutter.plugin.UserRegistrarPlugin
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.ui.module.split.SplitScreenProductActivity
import net.selderix.mcxd.ui.module.start.StartActivity
import net.selderix.mcxd.util.RxUtils
import net.zennelia.flutterplugin.gmwebviewplugin.GmWebviewPlugin

/**
 * App-wide state: the activity stack, the Flutter engine group, the shake-to-feedback listener,
 * and what happens when the server says the login or the mask token is no longer valid.
 */
object AppInitHelper : OnInvalidListener, AppCallback, Application.ActivityLifecycleCallbacks {

    /** The open activities, newest first (index 0 is the top, as UpdateWorkTimeManager reads it). */
    private val activities = mutableListOf<Activity>()

    private var startedCount = 0

    /** When the app last went to the background; 0 means not since the process started. */
    private var backgroundTime = 0L

    @JvmField
    var shakeUtils: ShakeUtils = ShakeUtils(App.getContext()).apply {
        setOnShakeListener { activityOfTop?.let { it.startActivity(Intent(it, TransparentEmptyActivity::class.java)) } }
    }

    /** Made by App.onCreate; the Flutter fragments run their own engines from it. */
    lateinit var flutterEngineGroup: FlutterEngineGroup

    // The SDK keys are the project's own and are not in the code (as with Bugly and the chat SDK).
    const val UMENG_APP_KEY = "YOUR_UMENG_APP_KEY"
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"
    private const val WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"

    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(App.getContext(), WECHAT_APP_ID) }

    val activityOfTop: Activity?
        get() = activities.firstOrNull()

    fun activityOfTop(): Activity? = activityOfTop

    fun getWXAPI(): IWXAPI = wxApi

    fun getOnInvalidListener(): OnInvalidListener = this

    override fun getActivityStack(): MutableList<Activity> = activities

    fun isMainActivityOpened(): Boolean = activities.any { it is MainActivity }

    fun isRunBackground(): Boolean = startedCount == 0

    fun isSplitScreenOpen(): Boolean = activities.any { it is SplitScreenProductActivity }

    /**
     * Registers the channel handlers and the plugins and platform views on the FlutterBoost engine; the web view
     * plugin hands the page showing the engine to its views.
     */
    fun initFlutterEngine(engine: FlutterEngine) {
        FlutterMethodHandlerHelper.init()
        FlutterProductMethodCallHandle(engine.dartExecutor)
        val registrar = object : PluginRegistry.Registrar {
            override fun messenger(): BinaryMessenger = engine.dartExecutor
            override fun platformViewRegistry(): PlatformViewRegistry = engine.platformViewsController.registry
        }
        UserRegistrarPlugin.registerWith(registrar)
        engine.plugins.add(GmWebviewPlugin())
        engine.plugins.add(AliPlayerViewRegistrarPlugin())
    }

    /**
     * The SDKs that may start only after the privacy terms are agreed: crash reports, statistics,
     * share, one-tap sign-in, customer service chat and push.
     */
    fun initAfterPrivacy() {
        val context = App.getContext()
        SDKHelper.initBugly()
        SDKHelper.initUmeng(UMENG_APP_KEY)
        SDKHelper.initShare(UMENG_APP_KEY, WECHAT_APP_ID, WECHAT_APP_SECRET)
        SDKHelper.initAliLogin(context)
        SDKHelper.initCustomerService(context)
        CustomerServiceManager.init()
    }

    override fun agreePrivacy() {
        MMKVHelper.readPrivacy()
        initAfterPrivacy()
    }

    fun initAliVideo() {
        VideoManager.init(App.getContext(), VideoParam().apply {
            isForeign = App.isForeign()
            maskToken = DataManager.getInstance().maskToken
        })
    }

    /** Logs out: forceOffline true also drops the account token and opens the login page. */
    override fun onInvalid(forceOffline: Boolean?) {
        val context = activityOfTop ?: return
        net.selderix.mcxd.helper.LoginHelper.loginOut(context, forceOffline == true)
    }

    /** Fetches a new mask token (the server said the stored one is no longer valid). */
    override fun maskTokenInvalid() {
        Zennelia.Account().getMaskToken(Zennelia.ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe({ response -> DataManager.getInstance().setMaskToken(response.token, true) })
            { e -> L.e(e.message) }
    }

    override fun onException() {
        reStartApp(activityOfTop)
    }

    /** After a port was bound: reload the port's data and open the main page. */
    override fun switchPort(activity: Activity) {
        clearCurrentData()
        finishActivityBackAdmin(activity)
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }

    /** Closes every screen; the caller opens the next one. */
    override fun simulationRestartApp() {
        finishAllActivity()
    }

    /** Starts again from the launcher screen in a fresh task. */
    fun reStartApp(activity: Activity?) {
        val context = activity ?: App.getContext()
        finishAllActivity()
        val intent = Intent(context, StartActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    override fun finishAllActivity() {
        for (activity in activities.toList()) {
            activity.finish()
        }
    }

    /** Closes every screen but the given one. */
    fun finishActivityBackAdmin(activity: Activity?) {
        for (item in activities.toList()) {
            if (item !== activity) {
                item.finish()
            }
        }
    }

    fun finishActivityOfTop() {
        activityOfTop?.finish()
    }

    fun toLoginActivity() {
        reStartApp(activityOfTop)
    }

    /** Stops the background sync and upload services of the current port. */
    fun clearService() {
        val context = App.getContext()
        context.stopService(Intent(context, UpdateBaseDataService::class.java))
        context.stopService(Intent(context, UploadService::class.java))
    }

    /** The current port changed or was removed: its data is loaded anew (DataManager, database, cart). */
    fun clearCurrentData() {
        clearService()
        DataManager.init(App.getContext())
    }

    /**
     * Coming back to the app: with an app-lock PIN set and the app away longer than the lock time
     * (or started afresh), the PIN screen opens over it.
     */
    fun back2App(activity: Activity) {
        if (activity is ValidateActivity || MMKVHelper.isAppPasswordEmpty()) {
            return
        }
        val away = System.currentTimeMillis() - backgroundTime
        if (backgroundTime == 0L || away >= MMKVHelper.getLockAppTime() * 60_000L) {
            activity.startActivity(Intent(activity, ValidateActivity::class.java))
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(0, activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && backgroundTime != 0L) {
            back2App(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        shakeUtils.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        shakeUtils.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount == 0) {
            backgroundTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
