/*
 * Shows an order's total price beside a title label. Construction inflates the layout, binds both
 * text views and sets the title from a string resource followed by a colon. setPriceValue then
 * writes the caller's text and returns this for chaining.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import net.selderix.mcxd.R

/**
 * 订单总价Layout
 */
class OrderTotalPriceLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.tv_title) lateinit var titleTextView: TextView
    @BindView(R.id.tv_price) lateinit var priceValueTextView: TextView

    init {

        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.layout_order_total_price, this)
        ButterKnife.bind(this)

        titleTextView.text = this.resources.getString(R.string.Order_goods_total_price) + ":"
    }

    /**
     * The value is shown exactly as given, with no formatting applied here.
     */
    fun setPriceValue(value: String): OrderTotalPriceLayout {
        this.priceValueTextView.text = value
        return this
    }
}
