/*
 * Hosts a FlutterBoost page and wires it to native features, keyed on the route in url. onCreate
 * styles the window, subscribes to RxBus events into mDisposables and picks a screen orientation;
 * onResume rebuilds the method-call handlers on the engine's dart executor. dealFlutterResponse
 * turns place-order errors into RxBus events, often sticky ones, and may open
 * PlaceOrderControlControlActivity with request code 789. onActivityResult then answers the
 * pending Flutter call through flutterMethodCallHandler.lastResult, using the key stored in
 * ignoreType. The class also handles back presses, key presses, the progress dialog and sharing.
 */
package net.selderix.mcxd.ui.module.flutter.base

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.solriro.zennelia.common.utils.L
import com.solriro.zennelia.common.utils.ProgressDialogHelper
import com.solriro.zennelia.common.utils.StatusBarUtils
import com.solriro.zennelia.common.utils.ToastUtils
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.MethodChannel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import net.selderix.mcxd.App
import net.selderix.mcxd.R
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.bean.PlaceOrderControlSku
import net.selderix.mcxd.bean.ShareBean
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.PlaceOrderResponse
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.BaseEventSticky
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.exception.CrashHandler
import net.selderix.mcxd.helper.LoginHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_LOGIN
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_BROWSER
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_MULTI_IMAGE_UPDATE
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_OPEN_BROWSER
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_PRIVACY_AGREEMENT
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_PRIVACY_POLICY
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_ROTATE_BROWSER
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_TYPE_USER_AGREEMENT
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.FLUTTER_WELCOME
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterPolicyMethodCallHandler
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.FlutterSwitchMethodCallHandler
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlControlActivity
import net.selderix.mcxd.util.BusinessDataUtil
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * Subclasses react through the open hooks onReceiveEvent, onReceiveStickyEvent, onSingleKeyClicked
 * and onMultiKeyClicked; each one does nothing by default.
 */
abstract class BaseBoostFlutterActivity : FlutterBoostActivity() {

    /**
     * These handlers are null until the first onResume that finds a flutter engine, and each
     * resume replaces them. Callers must therefore use safe calls, as onNewIntent and
     * onActivityResult do.
     */
    var flutterMethodCallHandler: FlutterMethodCallHandler? = null
    var flutterPrivacyHandler: FlutterPolicyMethodCallHandler? = null
    var flutterSwitchMethodCallHandler: FlutterSwitchMethodCallHandler? = null
    var flutterProductMethodCallHandle: FlutterProductMethodCallHandle? = null

    var mProgressHelper: ProgressDialogHelper? = null
    var isClickAddress: Boolean = false
    var afterWorkDialog: AlertDialog? = null

    /**
     * Created in onCreate before receiveEvent adds to it, and cleared in onDestroy; touching it
     * before onCreate throws because it is lateinit.
     */
    lateinit var mDisposables: CompositeDisposable

    /**
     * Key sent back to Flutter with value "1" when the control page returns result code 786.
     * placeOrderFailed and placeOrderSalePriceBelowPriceIn set it before they launch that page.
     */
    var ignoreType ="ignore_goods_warehouse_num"

    /**
     * Time of the last back press on the login route, used for the two-second double-press exit.
     */
    private var lastTime: Long = 0

    override fun onResume() {
        super.onResume()
        L.i("FlutterActivity - onResume")
        // Inside the inner apply, this is the dart executor, so each handler gets the executor
        // plus this activity. If flutterEngine is null, no handler is built. The tab bar handler
        // is created but not kept in a field.
        flutterEngine?.apply {
            dartExecutor?.apply {
                flutterMethodCallHandler = FlutterMethodCallHandler(this, this@BaseBoostFlutterActivity)
                flutterPrivacyHandler = FlutterPolicyMethodCallHandler(this, this@BaseBoostFlutterActivity)
                flutterSwitchMethodCallHandler = FlutterSwitchMethodCallHandler(this, this@BaseBoostFlutterActivity)
                flutterProductMethodCallHandle = FlutterProductMethodCallHandle(this)
                FlutterTabbarMethodCallHandler(this, this@BaseBoostFlutterActivity)
                LoginHelper.initOnce(this, this@BaseBoostFlutterActivity)
            }
        }
    }


    /**
     * Set in onCreate; the back-press toast and the status bar colour in onPostResume read it.
     */
    lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        L.i("FlutterActivity - onCreate")
        super.onCreate(savedInstanceState)
        mContext = this
        L.i("加载的路由 ${this.url}")
        // Any route other than "/" gets an opaque window with a white background and leaves
        // fullscreen mode. The root route keeps the window as the base class set it.
        if ("/" != this.url) {
            var attributes = window.attributes;
            attributes.alpha = 1f
            window.attributes = attributes
            window.setBackgroundDrawableResource(android.R.color.white);
            window.clearFlags(FLAG_FULLSCREEN)
        }
        // Must come before receiveEvent, which adds its subscriptions to this container.
        mDisposables = CompositeDisposable()
        receiveEvent()
        changeWindowOrientation()

        App.checkLanguage()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun changeWindowOrientation() {
        // On the stream-import, agreement, policy and browser routes, the page follows the sensor
        // only when the URL parameter gravitational_rotation equals the string "1"; otherwise it
        // stays portrait.
        if (url == ROUTER_NATIVE_STREAM_IMPORT.protocol
                || url == FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol
                || url == FLUTTER_TYPE_USER_AGREEMENT.protocol
                || url == FLUTTER_TYPE_PRIVACY_POLICY.protocol
                || url == FLUTTER_TYPE_BROWSER.protocol
        ) {
            if (urlParams.get("gravitational_rotation") != null && "1" == urlParams.get("gravitational_rotation")) {
                // 根据物理方向
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            } else {
                // 竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (url == FLUTTER_TYPE_OPEN_BROWSER.protocol) {
            // For the open-browser route, gravitational_rotation sits inside a JSON string in
            // param_str. A parse exception gives portrait. A null parse result leaves
            // requestedOrientation as it was.
            if (urlParams.get("param_str") != null && urlParams.get("param_str").toString().length > 0) {
                try {
                    val map: Map<*, *>? = GsonUtils.getInstance()?.jsonToBean(urlParams.get("param_str").toString(), HashMap::class.java)
                    map?.apply {
                        if (map.get("gravitational_rotation") != null && "1" == map.get("gravitational_rotation")) {
                            // 根据物理方向
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
                        } else {
                            // 竖屏
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }
                } catch (e: Exception) {
                    // 竖屏
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                // 竖屏
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (url == FLUTTER_TYPE_ROTATE_BROWSER.protocol) {
            // 根据物理方向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else {
            // 竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Runs after every branch above, so a day-report detail page with rotate equal to the
        // integer 1 always ends up landscape.
        if (FlutterProtocol.isDayReportDetail(url) && urlParams.get("rotate") != null && urlParams.get("rotate") == 1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    private fun configFitsSystemWindows() {
        val view: View = findViewById(FlutterActivity.FLUTTER_VIEW_ID)
        if (FLUTTER_TYPE_BROWSER.protocol == url) {
            view.fitsSystemWindows = true
        } else {
            view.fitsSystemWindows = false
        }
    }

    /**
     * Only asks the handler to refresh its list; this does nothing if onResume has not yet built
     * the handler.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flutterMethodCallHandler?.updateList()
    }

    override fun onPause() {
        L.i("FlutterActivity - onPause")
        super.onPause()
    }

    /**
     * Releasing the progress helper and clearing mDisposables stops event callbacks from reaching
     * a destroyed activity.
     */
    override fun onDestroy() {
        L.i("FlutterActivity - onDestroy")
        super.onDestroy()
        reflectReleaseStatic()
        mProgressHelper?.release()
        mDisposables.clear()
    }

    private fun reflectReleaseStatic() {
    }

    /**
     * The privacy agreement, multi-image update and welcome routes ignore back. On the login route
     * the app closes only on a second press within 2000 ms. Example: a press at t=10000 with
     * lastTime 0 differs by more than 2000, so it shows a toast; a press at t=11500 differs by
     * 1500 and kills the app. All other routes use the default back handling.
     */
    override fun onBackPressed() {
        L.i("onBackPressed ${url}")
        if (url == FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol || url == FLUTTER_TYPE_MULTI_IMAGE_UPDATE.protocol || url == FLUTTER_WELCOME.protocol) {

        } else if (url == FLUTTER_LOGIN.protocol) {
            if (System.currentTimeMillis() - lastTime > 2000) {
                ToastUtils.showShort(mContext, R.string.public_again_to_exit)
            } else {
                CrashHandler.killApp(false, "主动关闭app")
            }
            // Updated on every press, including the one that shows the toast, so each press opens
            // a new two-second window.
            lastTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs after every resume, so the status bar colours set here replace whatever the Flutter
     * page left.
     */
    override fun onPostResume() {
        super.onPostResume()
        StatusBarUtils.setStatusBar(
                activity.window,
                ContextCompat.getColor(mContext, R.color.white),
                0xffcccccc.toInt(),
                true
        )
    }

    // 不更新系统栏
    override fun onUpdateSystemUiOverlays() {
    }

    /**
     * Only day-report detail pages tie fullscreen to orientation: landscape adds the flag and
     * portrait clears it. This pairs with the landscape mode forced in changeWindowOrientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when {
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE -> {
                if (FlutterProtocol.isDayReportDetail(this.url)) {
                    window.addFlags(FLAG_FULLSCREEN)
                }
            }
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> {
                if (FlutterProtocol.isDayReportDetail(this.url)) {
                    window.clearFlags(FLAG_FULLSCREEN)
                }
            }
        }
    }

    private fun requestPermission(): Boolean {
        val permission: String = Manifest.permission.READ_PHONE_STATE
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(arrayOf(permission, Manifest.permission.CAMERA), 0)
            return true
        }
        return false
    }

    /**
     * Default no-ops; receiveEvent calls them with each event's code.
     */
    open fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEventSticky<*>) {}
    open fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {}

    /**
     * Opens one normal and one sticky subscription and stores both for disposal in onDestroy. Each
     * call adds another pair, so calling it twice delivers every event twice.
     */
    fun receiveEvent() {
        val disposable: Disposable = RxUtils.receiverEvent { baseEvent ->
            onReceiveEvent(baseEvent.eventCode, baseEvent)
        }
        val stickyDisposable: Disposable = RxUtils.receiverStickyEvent { baseEvent ->
            onReceiveStickyEvent(baseEvent.eventCode, baseEvent)
        }
        mDisposables.add(disposable)
        mDisposables.add(stickyDisposable)
    }

    fun showErrMessage(message: CharSequence) {
        mProgressHelper?.showErrorMessage(message)
    }

    /**
     * Uses a fixed message, while the overload below defaults to the R.string.public_wait
     * resource.
     */
    fun showProgress(cancel: Boolean) {
        showProgress("请稍等", null, cancel)
    }

    /**
     * Creates the dialog helper lazily on first use; onDestroy releases it.
     */
    fun showProgress(message: CharSequence = getString(R.string.public_wait), title: CharSequence? = null, cancelable: Boolean = true) {
        if (mProgressHelper == null) {
            mProgressHelper = ProgressDialogHelper(this)
        }
        mProgressHelper?.showProgress(message, title, cancelable)
    }

    fun hideProgress() {
        mProgressHelper?.hideProgress()
    }

    /**
     * Records every key that goes down until the next key-up clears the set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        pressedKeyCodeSet.add(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        L.i("onKeyUp ：$keyCode $event")
        // A press counts as a single click only when exactly one key is recorded and it is the one
        // just released. Example: pressing A and then Q, then releasing Q, gives the set {A, Q}
        // and calls onMultiKeyClicked. The set is cleared then, so releasing A afterwards finds it
        // empty and does nothing.
        if (pressedKeyCodeSet.size > 0) {
            // 单击事件
            if (pressedKeyCodeSet.size == 1 && pressedKeyCodeSet.contains(keyCode)) {
                onSingleKeyClicked(keyCode)
            } else {
                // 多键一起出发，单独处理
                onMultiKeyClicked(pressedKeyCodeSet)
            }
            pressedKeyCodeSet.clear()
        }
        return super.onKeyUp(keyCode, event)
    }

    private val pressedKeyCodeSet = HashSet<Int>()

    /**
     * By default Q acts as the back key, following the route rules in onBackPressed.
     */
    open fun onSingleKeyClicked(keyCode: Int) {
        when (keyCode) {
            KeyEvent.KEYCODE_Q -> onBackPressed()
        }
    }

    open fun onMultiKeyClicked(keyCodeSet: HashSet<Int>) {}

    companion object {
        const val WRITE_EXTERNAL_STORAGE_CODE = 111
    }

    /**
     * 订单提交校验
     */
    fun dealFlutterResponse(response: Response) {
        // Only PlaceOrderResponse is handled, and codes without a branch are ignored. Only the
        // CART_GOOD_REPEAT branch answers the Flutter call here. The control-page branches answer
        // it later in onActivityResult.
        if (response is PlaceOrderResponse) {
            response.apply {
                when (code) {
                    // 价格变动
                    Response.ERR_PRICE_CHANGE -> {
                        // The event is posted sticky before the control page starts, so that page
                        // can still receive it when it subscribes. This page then finishes.
                        RxBus.getInstance()?.postSticky(BaseEvent(Event.EVENT_ERROR_PRICE, response?.errorPriceChangeSkuList))
                        var intent = Intent(this@BaseBoostFlutterActivity, PlaceOrderControlControlActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    Response.PLACE_ORDER_CONTROL -> {
                        // A null or empty control list does nothing.
                        if (placeOrderControlList != null && placeOrderControlList.size > 0) {
                            placeOrderFailed(placeOrderControlList)
                        }
                    }

                    Response.ERR_PROMOTION_PRICE_CHANGE -> {
                        // The matching promotion SKUs from SessionHelper go to the main screen as
                        // a normal event, and this page closes. A null notExistSkuIds does
                        // nothing.
                        if ((notExistSkuIds) != null) {
                            RxBus.getInstance().post(BaseEvent(Event.EVENT_MAIN_PROMOTION_PRICE_CHANGE, SessionHelper.getPromotionSkuList(notExistSkuIds)))
                            finish()
                        }
                    }

                    // BELOW_sell_PRICE_IN passes false, giving the sell-minimum key and event;
                    // BELOW_PRICE_IN passes true, giving the purchase-price ones.
                    Response.BELOW_sell_PRICE_IN -> {
                        if (response.belowPriceInSkuList != null && response.belowPriceInSkuList.size > 0) {
                            placeOrderSalePriceBelowPriceIn(response.belowPriceInSkuList, false)
                        }
                    }
                    Response.BELOW_PRICE_IN -> {
                        if (response.belowPriceInSkuList != null && response.belowPriceInSkuList.size > 0) {
                            placeOrderSalePriceBelowPriceIn(response.belowPriceInSkuList, true)
                        }
                    }
                    // 商品不存在或已停用
                    Response.ERR_NOT_EXIST -> {
                        // When both lists are empty nothing happens. Otherwise the not-exist and
                        // disabled lists go out as one sticky Tuple2, the main screen gets a
                        // notice, and the page closes.
                        if (goodsDisable.isEmpty() && goodsNotExist.isEmpty()) {
                        } else {
                            RxBus.getInstance().postSticky(BaseEvent(Event.EVENT_CHECK_GOODS_ERR,
                                    Tuple2(goodsNotExist, goodsDisable)))
                            RxBus.getInstance().post(BaseEvent<Any>(Event.EVENT_MAIN_TO_CHECK_GOODS_ERR))
                            finish()
                        }
                    }

                    // 商品货号重复
                    Response.CART_GOOD_REPEAT -> {
                        // Replies to Flutter with {"msg": text}, where text is the repeat-item
                        // format string filled from notExistItemRefs.
                        val result = LinkedHashMap<String, Any>()
                        val format = getString(R.string.repeat_good_item_ref)
                        val repeatGood = String.format(format, BusinessDataUtil.cartGoodRepeat(response.notExistItemRefs))
                        result["msg"] = repeatGood
                        flutterMethodCallHandler?.lastResult?.success(result)
                    }

                }
            }
        }
    }

    /**
     * 跳转下单管控页面
     */
    fun placeOrderFailed(overSell: List<PlaceOrderControlSku>) {
        // Resets the key to the warehouse-quantity one, so a value left by an earlier below-price
        // flow is not reused.
        this.ignoreType = "ignore_goods_warehouse_num"
        RxBus.getInstance().postSticky(BaseEvent(Event.EVENT_PLACE_ORDER_CONTROL, overSell))
        val intent = Intent(this, PlaceOrderControlControlActivity::class.java)
        // Request code 789 is the one onActivityResult checks.
        this.startActivityForResult(intent, 789)
    }

    private fun placeOrderSalePriceBelowPriceIn(overSell: List<PlaceOrderControlSku>, belowPriceIn: Boolean) {
        // true maps to ignore_below_price_in and false to ignore_below_price_sell_min; the same
        // flag picks the event posted below.
        this.ignoreType = if (belowPriceIn) {
            "ignore_below_price_in"
        } else {
            "ignore_below_price_sell_min"
        }
        RxBus.getInstance().postSticky(BaseEvent(if (belowPriceIn) Event.EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE else Event.EVENT_PLACE_ORDER_SELL_MIN_PRICE, overSell))
        val intent = Intent(this, PlaceOrderControlControlActivity::class.java)
        this.startActivityForResult(intent, 789)
    }

    /**
     * For request 789, result 786 answers Flutter with {"params": {ignoreType: "1"}}. For example,
     * after a below-purchase-price check it sends {"params": {"ignore_below_price_in": "1"}}.
     * Result 1543 closes this page, and any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 789) {
            when (resultCode) {
                786 -> {
                    val result = HashMap<String, Any>()
                    val params = HashMap<String, String>()
                    params[ignoreType] = "1"
                    result["params"] = params
                    flutterMethodCallHandler?.lastResult?.success(result)
                }

                1543 -> {
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reads the share fields from the Flutter arguments. A missing field other than platform
     * becomes the text "null" through toString. Any exception while building or dispatching the
     * share answers with resultCode -1 and a parse-error message instead of throwing.
     */
    fun share(map: HashMap<String, Any>, result: MethodChannel.Result) {
        try {
            // A platform value that is not a List throws ClassCastException, which the catch block
            // below turns into the error reply.
            val platform = map["platform"] as List<String>
            val dataUrl = map["dataUrl"].toString()
            // A dataUrl starting with "http" serves as both imgUrl and bitmapUrl, with no local
            // path. Otherwise dataUrl is treated as a local image path and imgUrl comes from the
            // imgUrl argument. Example: "/sdcard/a.png" gives imagePath "/sdcard/a.png" and an
            // empty bitmapUrl.
            val isUrl = dataUrl.startsWith("http")
            val type = map["type"].toString()
            val title = map["title"].toString()
            val summary = map["desc"].toString()
            val target = map["link"].toString()
            val imgUrl = if (isUrl) dataUrl else map["imgUrl"].toString()
            val bitmapUrl = if (isUrl) dataUrl else ""
            val imagePath = if (isUrl) null else dataUrl
            var shareBeane = ShareBean(platform, type, imgUrl, title, summary, bitmapUrl, target, null, 0, imagePath, null)
            // Exactly ["Origin"] uses the system share sheet and answers the call at once; any
            // other platform list goes through the Umeng share, which reports through the result
            // callback.
            if (platform.size == 1 && "Origin" == platform[0]) {
                SDKHelper.openNativeShare(getActivity(), shareBeane)
                result.success(null)
            } else {
                SDKHelper.openYouMengShare(getActivity(), shareBeane, ShareListener(result))
            }
        } catch (e: Exception) {
            val resMap = LinkedHashMap<String, Any>()
            resMap["resultCode"] = -1
            resMap["msg"] = "分享参数解析错误"
            result.success(resMap)
        }
    }
}
