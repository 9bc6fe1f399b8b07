/*
 * Binds the cart section row for view type 0. Each bind hides the image and shows the item
 * reference; only while the adapter's roamStatus is true does it show the edit button and send
 * taps on it or on the reference to EditProductActivity.
 */
package net.selderix.mcxd.ui.module.cart

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jakewharton.rxbinding2.view.RxView

import java.util.concurrent.TimeUnit

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.ui.module.main.MainActivity
import net.selderix.mcxd.ui.module.product.edit.EditProductActivity

class RefItemProvider(context: Context) : BaseItemProvider<PdaCartItem>() {
    var mContext : Context
    override val itemViewType: Int = 0
    override val layoutId: Int = R.layout.layout_shopcart_section

    init {
        this.mContext = context
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: PdaCartItem) {
        // The provider must be registered with a PDACartAdapter, or this cast throws.
        val adapter = getAdapter() as PDACartAdapter

        helper.setGone(R.id.image, true)
        helper.setText(R.id.product_itemref, item.itemRef)

        helper.setVisible(R.id.product_edit, adapter.roamStatus)

        // Both branches subscribe because RxView.clicks replaces the view's click listener, so a
        // recycled row that once opened the editor stops doing so when roamStatus is false.
        if (adapter.roamStatus) {
            // throttleFirst keeps the first tap and drops any others within 500 ms.
            RxView.clicks(helper.getView(R.id.product_edit)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { toEditProduct(item) }
            RxView.clicks(helper.getView(R.id.product_itemref)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe { toEditProduct(item) }
        } else {
            // Clicks are consumed without action when roaming is off
            RxView.clicks(helper.getView(R.id.product_edit)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            }
            RxView.clicks(helper.getView(R.id.product_itemref)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe {
            }
        }
    }

    private fun toEditProduct(item: PdaCartItem) {
        // mContext must be a MainActivity, whose onActivityResult receives the result under
        // request code 772.
        val intent = Intent(mContext, EditProductActivity::class.java)
        intent.putExtra("PRODUCT_ID", item.productId)
        (mContext as MainActivity).startActivityForResult(intent, 772)
    }
}
