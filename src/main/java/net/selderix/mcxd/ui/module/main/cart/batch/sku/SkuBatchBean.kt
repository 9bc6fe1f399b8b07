/*
 * Pairs one cart item with a selection flag for the batch list, and decides whether the row may be
 * selected, which sku it maps to and what count it shows.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.sku

import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.dao.Sku
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper

class SkuBatchBean(var pdaCartItem: PdaCartItem, var isChecked: Boolean = false) {

    // With local plugin setting -303 enabled, only items whose attribute id is 0 can be checked
    fun checkAble(): Boolean {
        return !(LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE) && pdaCartItem.attributeId != 0L)
    }

    fun getFirstSku(): Sku? {
        return if (pdaCartItem.skuId != null) {
            SessionHelper.getSku(pdaCartItem.skuId!!)
        } else null
    }

    /**
     * Uses the stock count on an inventory order and the ordered quantity otherwise; the !! throws
     * a NullPointerException when the chosen field is null.
     */
    val showNum: Double
        get() = (if (Shopcart.getInstance().current().isInventoryOrder) pdaCartItem.stockNum else pdaCartItem.num)!!
}
