/*
 * Shows an order's tax line as a title, a tax amount and a checkbox, and most setters return this
 * for chaining. The checkbox listener is stored in mListener and attached only while the box is
 * enabled. So setTaxEnable(false) both disables the box and stops change callbacks, and
 * setTaxEnable(true) reattaches the stored listener.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import net.selderix.mcxd.R

/**
 * 订单税额Layout
 */
class OrderTaxLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.layout_container) lateinit var container: LinearLayout
    @BindView(R.id.tv_title) lateinit var titleTextView: TextView
    @BindView(R.id.tv_content) lateinit var contentTextView: TextView
    @BindView(R.id.check_tax) lateinit var taxCheckBox: CheckBox

    /**
     * Kept apart from the checkbox so it survives being detached by setTaxEnable(false).
     */
    private var mListener: CompoundButton.OnCheckedChangeListener? = null

    init {

        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.layout_order_tax, this)
        ButterKnife.bind(this)

        titleTextView.text = resources.getString(R.string.tax_abbr) + ":"
    }

    fun setTitle(title: String): OrderTaxLayout {
        this.titleTextView.text = title
        return this
    }

    fun setTaxPriceValue(taxPrice: String): OrderTaxLayout {
        this.contentTextView.text = taxPrice
        return this
    }

    /**
     * Also enables the checkbox, which attaches the listener right away.
     */
    fun setTaxtCheckListener(listener: CompoundButton.OnCheckedChangeListener) {
        this.mListener = listener
        setTaxEnable(true)
    }

    /**
     * If called with true before any listener is stored, the checkbox is enabled with a null
     * listener.
     */
    fun setTaxEnable(enable: Boolean) {
        this.taxCheckBox.isEnabled = enable
        if (enable)
            this.taxCheckBox.setOnCheckedChangeListener(mListener)
        else
            this.taxCheckBox.setOnCheckedChangeListener(null)
    }

    /**
     * While a listener is attached, changing the checked state here reports the change to it.
     * While the box is disabled, the change is silent.
     */
    fun setTaxCheck(isCheck: Boolean): OrderTaxLayout {
        this.taxCheckBox.isChecked = isCheck
        return this
    }

    fun setTaxCheckText(text: String): OrderTaxLayout {
        this.taxCheckBox.text = text
        return this
    }
}
