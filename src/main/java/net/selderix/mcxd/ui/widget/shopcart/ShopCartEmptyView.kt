/*
 * Inflates the empty-cart layout into this RelativeLayout and forwards taps on its search, scan
 * and product-list buttons to an optional listener.
 */
package net.selderix.mcxd.ui.widget.shopcart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import net.selderix.mcxd.R

class ShopCartEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    var listener: ShopCartEmptyViewListener? = null

    init {
        initView()
    }

    fun initView() {
        val view = View.inflate(context, R.layout.layout_shop_cart_empty, this)
        // The listener is read when the tap happens, so one set after construction still gets
        // clicks; while it is null, taps do nothing.
        view.findViewById<Button>(R.id.btn_search).setOnClickListener { listener?.onSearchClick() }
        view.findViewById<Button>(R.id.btn_scan).setOnClickListener { listener?.onScanClick() }
        view.findViewById<Button>(R.id.btn_product_list).setOnClickListener { listener?.onProductListClick() }
    }
}
