/*
 * Shows the result figures of a finished inventory order and offers three actions: print, open
 * history, or go on to the shopcart. onCreate reads the ORDER_ID and PAYMENTS extras, sets up
 * printing and the views, and captures the current cart's category map. It then clears the
 * shopcart. Printing is two steps: the print button opens a Flutter filter page with request code
 * 1541, and when that page closes, onActivityResult saves the filter into printMap and starts the
 * print helper. The helper's doPrint callback then asks the presenter to print with orderId,
 * inventoryMap and printMap.
 */
package net.selderix.mcxd.ui.module.product.updateStock

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.InventorySuccessInfo
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.ui.module.base.MvpBaseActivity
import net.selderix.mcxd.ui.module.flutter.base.FlutterCloseAction
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.selderix.mcxd.ui.module.main.Function
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.PrintHelper
import net.selderix.mcxd.util.PrintHelperListener
import net.selderix.mcxd.util.RxBus
import net.selderix.mcxd.util.RxUtils
import net.selderix.mcxd.util.SpanUtils

class InventorySuccessActivity : MvpBaseActivity<InventorySuccessPresenter>(),
    InventorySuccessView {

    @BindView(R.id.title)
    lateinit var title: TextView

    @BindView(R.id.tv_enter_quantity)
    lateinit var tvEnterQuantity: TextView

    @BindView(R.id.tv_enter_price)
    lateinit var tvEnterPrice: TextView

    @BindView(R.id.tv_return_quantity)
    lateinit var tvReturnQuantity: TextView

    @BindView(R.id.tv_return_price)
    lateinit var tvReturnPrice: TextView

    @BindView(R.id.tv_counted_num)
    lateinit var tvCountedNum: TextView

    @BindView(R.id.tv_uncounted_num)
    lateinit var tvUnCountedNum: TextView

    @BindView(R.id.btn_print)
    lateinit var btPrint: Button

    @BindView(R.id.btn_history)
    lateinit var btHistory: Button

    @BindView(R.id.btn_next)
    lateinit var btNext: Button

    @BindView(R.id.desc_middle_layout)
    lateinit var descMiddleLayout: LinearLayout

    @BindView(R.id.desc_bottom_layout)
    lateinit var descBottomLayout: LinearLayout

    /**
     * Created in initPrintHelper, started from onActivityResult and cleared in onDestroy.
     */
    private lateinit var mPrintHelper: PrintHelper
    /**
     * Holds the filter settings copied in onActivityResult and is passed to printOrder on each
     * doPrint.
     */
    var printMap: HashMap<String, String> = HashMap()
    /**
     * Read from the ORDER_ID extra; Kotlin's toString on a null extra yields the text "null".
     */
    var orderId = ""
    /**
     * Parsed from the PAYMENTS JSON; several reads use !!, so a null here throws there.
     */
    private var successInfo: InventorySuccessInfo? = null
    /**
     * Captured from the current cart in onCreate before the cart is cleared; stays empty if that
     * lookup throws.
     */
    private var inventoryMap: HashMap<String, List<Long>> = HashMap()
    /**
     * Kept so onDestroy can stop a countdown that is still running.
     */
    private var countdownDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    private fun initClick() {
        // throttleFirst accepts one click and drops any others within the next 500 ms.
        RxView.clicks(btPrint)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                btPrint.isEnabled = false
                // interval emits 0,1,2,3 one second apart and take(4) stops it there; the map
                // turns these into 3,2,1,0. So the label counts down for about four seconds, and
                // at 0 the plain label and enabled state are restored.
                val countdown = Observable.interval(1, TimeUnit.SECONDS)
                    .take(4)
                countdownDisposable = countdown.map {
                    (3 - it).toInt()
                }
                    .compose(RxUtils.applySchedulers())
                    .subscribe { i ->
                        btPrint.text = "${resources.getString(R.string.public_print)}($i" + "s)"
                        if (i == 0) {
                            btPrint.isEnabled = true
                            btPrint.text = resources.getString(R.string.public_print)
                        }
                    }
                // This request code must match the one checked in onActivityResult, or the print
                // never starts.
                FlutterJumpHelper.jumpInventoryFilter(mContext, 1541)
            }

        RxView.clicks(btHistory)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { toPage(Function.HISTORY) }

        RxView.clicks(btNext)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { toPage(Function.SHOPCART) }
    }

    private fun initPrintHelper() {
        mPrintHelper = PrintHelper(mContext)
        mPrintHelper.setPrintHelperListener(object : PrintHelperListener(mContext) {
            // next is ignored; the !! on successInfo throws if the PAYMENTS extra did not parse.
            override fun doPrint(sn: String, next: Int) {
                (mPresenter as InventorySuccessPresenter).printOrder(
                    orderId,
                    1,
                    sn,
                    successInfo?.isShowPrintZeroSkuUnStocked!!,
                    inventoryMap,
                    printMap
                )
            }
        })
    }

    private fun initView() {
        // In blind mode both description layouts are hidden; INVISIBLE keeps their space. This
        // runs outside the try, so a null successInfo throws here.
        descMiddleLayout.visibility = if (successInfo?.isBlind!!) View.INVISIBLE else View.VISIBLE
        descBottomLayout.visibility = if (successInfo?.isBlind!!) View.INVISIBLE else View.VISIBLE
        // Any exception stops the remaining fields from being filled and is swallowed, so the
        // screen still opens.
        try {
            setTextView(
                tvCountedNum,
                R.string.inventory_counted_num,
                successInfo!!.counted_num.toString()
            )
            setTextView(
                tvUnCountedNum,
                R.string.inventory_uncounted_num,
                successInfo!!.uncounted_num.toString()
            )
            setTextView(
                tvEnterQuantity,
                R.string.inventory_enter_quantity,
                successInfo!!.enter_quantity.toString()
            )
            setTextView(
                tvEnterPrice,
                R.string.inventory_enter_price,
                successInfo!!.enter_price
            )
            setTextView(
                tvReturnQuantity,
                R.string.inventory_return_quantity,
                successInfo!!.return_quantity.toString()
            )
            setTextView(
                tvReturnPrice,
                R.string.inventory_return_price,
                successInfo!!.return_price
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Joins the label and the value and passes them to SpanUtils with black as the colour; an
     * empty value shows the label alone.
     */
    private fun setTextView(textView: TextView, stringRes: Int, str: String) {
        val string = getString(stringRes)
        if (!TextUtils.isEmpty(str)) {
            textView.text = SpanUtils.setForegroundCapitalization(
                string + str, str,
                ContextCompat.getColor(this, R.color.black)
            )
        } else {
            textView.text = string
        }
    }

    /**
     * The event carries the target function, and this activity only closes itself.
     */
    private fun toPage(position: Function) {
        RxBus.getInstance().post(BaseEvent(Event.EVENT_SELECT_MAIN_ITEM, position))
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_inventory_success

    /**
     * False while successInfo is null.
     */
    override fun isPrintNotInventoryProduct(): Boolean =
        successInfo != null && successInfo!!.isShowPrintSkuUnStocked

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the filter page (1541) that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1541 && data != null) {
            val bundle = data.extras
            // bundle!! throws if the result has no extras; printing goes on only when the map
            // reports the close event for the inventory filter page.
            val serializable = bundle!!.getSerializable("ActivityResult") as HashMap<*, *>?
            if (serializable != null && FlutterCloseAction.ClOSE.action == serializable["event"] && FlutterPageKey.INVENTORY_FILTER.key == serializable["key"]) {
                val inventoryFilter: HashMap<String, String> =
                    LocalSettingHelper.getInventoryFilter()
                // Clearing first leaves printMap holding exactly the latest saved filter, with no
                // stale keys.
                printMap.clear()
                printMap.putAll(inventoryFilter)
                // Starting here means printMap is already filled when doPrint reads it.
                mPrintHelper.start()
            }
        }
    }

    override fun onBackPressed() {
        // Back acts like the Next button.
        toPage(Function.SHOPCART)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPresenter.init()
        val intent = intent
        orderId = intent.getStringExtra("ORDER_ID").toString()
        // successInfo must be parsed before initView and the click handlers use it.
        successInfo = JsonUtils.getInstance().json2Object(
            intent.getStringExtra("PAYMENTS"),
            InventorySuccessInfo::class.java
        )

        initPrintHelper()
        initView()
        title.text = "#%s".format(orderId)
        initClick()
        try {
            // This must run before the clear below, because clearing the cart removes the current
            // id it needs; if the id is null the exception leaves inventoryMap empty.
            inventoryMap = Shopcart.getInstance()
                .getRealInventoryCategoryType(Shopcart.getInstance().current().id!!)
        } catch (e: Exception) {
        }
        Shopcart.getInstance().clear()
    }

    override fun onDestroy() {
        // Releases the print helper and disposes the countdown so no callback updates the button
        // after destroy.
        mPrintHelper.clear()
        countdownDisposable?.dispose()
        super.onDestroy()
    }

    override fun onPrintSuccess() {
        // Called by the presenter once printOrder succeeds.
        Toast.makeText(this, getString(R.string.public_print_success), Toast.LENGTH_SHORT).show()
    }
}
