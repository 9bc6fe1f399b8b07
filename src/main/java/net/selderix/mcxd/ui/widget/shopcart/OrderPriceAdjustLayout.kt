/*
 * Shows an order row for a price adjustment. Before a way is chosen, it shows two buttons for
 * percent and fixed amount. After a way is chosen, it shows the adjusted value and a more icon
 * instead. setHasChooseDiscountWay records the chosen type and swaps those views, and the recorded
 * type then decides which callback a tap on the whole container fires. Clicks reach the caller
 * only through onOrderPriceAdjustClickListener, which may be null, so taps are dropped until it is
 * set. Setters return this for chaining.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.wansir.lib.ui.widget.IconTextView

import kotlin.jvm.JvmOverloads

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart

/**
 * 订单，商品－优惠．
 *
 */
class OrderPriceAdjustLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_NONE = 0 // 无优惠
        const val TYPE_PERCENT = 1 // 百分比
        const val TYPE_PRICE = 2 // 指定金额
    }

    @BindView(R.id.layout_container)
    lateinit var container: LinearLayout

    @BindView(R.id.tv_title)
    lateinit var titleTextView: TextView

    @BindView(R.id.btn_discount_price)
    lateinit var priceAdjustTextView: TextView

    @BindView(R.id.btn_discount_percent)
    lateinit var percentAdjustTextView: TextView

    @BindView(R.id.layout_price_adjust_way)
    lateinit var priceAdjustWayLayout: LinearLayout

    @BindView(R.id.tv_sub_title)
    lateinit var subTitleTextView: TextView

    @BindView(R.id.tv_price)
    lateinit var priceValueTextView: TextView

    @BindView(R.id.icon_more)
    lateinit var moreIconTextView: IconTextView

    var onOrderPriceAdjustClickListener: OnOrderPriceAdjustClickListener? = null

    /**
     * Holds the last chosen way as one of the TYPE_ constants. The container click handler reads
     * it to pick a callback, and because it is public it can also be assigned directly.
     */
    var type: Int = TYPE_NONE

    init {
        this.initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        inflate(context, R.layout.layout_order_price_adjust, this)
        ButterKnife.bind(this)
        titleTextView.text = resources.getString(R.string.Order_price_adjust) + ":"

        percentAdjustTextView.setOnClickListener { onOrderPriceAdjustClickListener?.onPercentDiscountClick() }
        priceAdjustTextView.setOnClickListener { onOrderPriceAdjustClickListener?.onPriceDiscountClick() }
        // Tapping the row fires the callback that matches the recorded type. With TYPE_NONE, or
        // any value outside the three constants, the tap does nothing.
        container.setOnClickListener {
            when (type) {
                TYPE_NONE -> {

                }
                TYPE_PERCENT -> onOrderPriceAdjustClickListener?.onPercentDiscountClick()
                TYPE_PRICE -> onOrderPriceAdjustClickListener?.onPriceDiscountClick()
            }
        }
    }

    fun resetViewsByPlugin() {
        // Replaces the fixed-amount button's label with the currency symbol held by the Shopcart
        // singleton.
        priceAdjustTextView.text = Shopcart.getInstance().priceAdjustCurrencySymbol
    }

    /**
     * Sets only the text; visibility is controlled by setHasChooseDiscountWay.
     */
    fun setDiscountValue(value: String): OrderPriceAdjustLayout {
        priceValueTextView.text = value
        return this
    }

    fun setHasChooseDiscountWay(type: Int): OrderPriceAdjustLayout {
        this.type = type
        val hasChooseDiscountWay = type != TYPE_NONE
        // For example, type 2 hides the button row and shows the value and icon, while type 0 does
        // the reverse. Any nonzero value counts as chosen.
        priceAdjustWayLayout.visibility = if (hasChooseDiscountWay) View.GONE else View.VISIBLE
        priceValueTextView.visibility = if (hasChooseDiscountWay) View.VISIBLE else View.GONE
        moreIconTextView.visibility = if (hasChooseDiscountWay) View.VISIBLE else View.GONE
        return this
    }

    fun setSubTitle(subTitle: String): OrderPriceAdjustLayout {
        // An empty subtitle hides the view, and nonempty text shows it.
        if (TextUtils.isEmpty(subTitle)) {
            subTitleTextView.visibility = View.GONE
        } else {
            subTitleTextView.visibility = View.VISIBLE
            subTitleTextView.text = subTitle
        }
        return this
    }

    //<editor-fold desc="调整优惠回调">
    interface OnOrderPriceAdjustClickListener {
        fun onPercentDiscountClick()

        fun onPriceDiscountClick()
    }
    //</editor-fold>
}
