/*
 * Shows one row of a product detail page as a left title and right content, and reports taps on
 * the row to onProductDetailCommonLayoutClickListener. The content field mirrors what
 * setRightContent last displayed, and the click handler passes that value to onItemClick. The
 * right text must therefore be set through setRightContent for the callback to see it.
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
 * 商品详情页面内容Layout
 */
class ProductDetailCommonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    var onProductDetailCommonLayoutClickListener: OnProductDetailCommonLayoutClickListener? = null

    /**
     * Holds the last value passed to setRightContent; this is what a tap reports.
     */
    var content = ""

    @BindView(R.id.layout_container) lateinit var container: LinearLayout
    @BindView(R.id.tv_left) lateinit var leftTextView: TextView
    @BindView(R.id.tv_right) lateinit var rightTextView: TextView

    init {

        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.item_product_detail, this)
        ButterKnife.bind(this)

        container.setOnClickListener { onProductDetailCommonLayoutClickListener?.onItemClick(content) }
    }

    fun setLeftTitle(title: String): ProductDetailCommonLayout {
        this.leftTextView.text = title
        return this
    }

    fun setRightContent(content: String): ProductDetailCommonLayout {
        this.content = content
        rightTextView.text = content
        return this
    }
}
