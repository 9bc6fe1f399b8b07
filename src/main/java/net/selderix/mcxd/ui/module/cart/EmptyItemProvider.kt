/*
 * Supplies the cart list's view type 2 row. It inflates the empty layout and binds nothing from
 * its item.
 */
package net.selderix.mcxd.ui.module.cart

import android.content.Context

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import net.selderix.mcxd.R
import net.selderix.mcxd.bean.PdaCartItem

class EmptyItemProvider(context: Context) : BaseItemProvider<PdaCartItem>() {
    /**
     * Must equal the type field of the cart items meant to show this row.
     */
    override val itemViewType: Int = 2

    override val layoutId: Int = R.layout.layout_empty

    override fun convert(helper: BaseViewHolder, item: PdaCartItem) {
    }

}
