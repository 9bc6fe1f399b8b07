/*
 * Shows an order row with a full-reduction amount and a subtitle beneath a fixed title that ends
 * in a colon. Construction inflates the layout and binds the views through ButterKnife before any
 * setter can run, so the lateinit fields are ready. setFullReductionText splits a pair into the
 * price and the subtitle. clear hides both. Each setter hides its view when it is given an empty
 * string.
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

import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.wansir.lib.ui.widget.IconTextView

import kotlin.jvm.JvmOverloads

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.Tuple2

/**
 * 订单－满减整体Layout.
 *
 */
class OrderFullReductionLayout @JvmOverloads constructor(
        context: Context,
        set: AttributeSet? = null,
        defStyleAttr: Int = 0) :
        LinearLayout(context, set, defStyleAttr) {

    @BindView(R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(R.id.tv_sub_title)
    lateinit var subTitleTextView: TextView

    @BindView(R.id.tv_price)
    lateinit var priceValueTextView: TextView

    @BindView(R.id.icon_more)
    lateinit var moreIconTextView: IconTextView

    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // Inflation must come before bind, otherwise ButterKnife would not find the child views
        // for the BindView fields.
        inflate(context, R.layout.layout_order_full_reduction, this)
        ButterKnife.bind(this)
        tvTitle.text = context.getString(R.string.order_promotion_full_reduced_title) + ":"
    }

    fun clear() {
        setPrice("")
        setSubTitle("")
    }

    fun setFullReductionText(tuple2: Tuple2<String, String>) {
        // The pair's _1 feeds the price and _2 feeds the subtitle.
        setPrice(tuple2._1)
        setSubTitle(tuple2._2)
    }

    fun setPrice(price: String) {
        if (TextUtils.isEmpty(price)) {
            priceValueTextView.visibility = View.GONE
        } else {
            priceValueTextView.visibility = View.VISIBLE
            // When BigDecimalUtils.equalZero reports the parsed amount as zero, the text is shown
            // as given. Otherwise a minus sign is prefixed, so "5.00" shows as "-5.00".
            if (BigDecimalUtils.equalZero(BigDecimalUtils.stringToBigdecimal(price))) {
                priceValueTextView.text = price
            } else {
                priceValueTextView.text = "-$price"
            }
        }
    }

    fun setSubTitle(subTitle: String) {
        if (TextUtils.isEmpty(subTitle)) {
            subTitleTextView.visibility = View.GONE
        } else {
            subTitleTextView.visibility = View.VISIBLE
            subTitleTextView.text = subTitle
        }
    }

}
