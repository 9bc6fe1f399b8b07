/*
 * Drives a multi-type cart list in which each item's type field picks the RefItemProvider,
 * SkuItemProvider or EmptyItemProvider row. The adapter also holds display flags copied from
 * global settings, the current shopping cart and plugin state. The flags are filled in init. After
 * that they change only when update is called again, so they keep their old values after a
 * settings change until then.
 */
package net.selderix.mcxd.ui.module.cart

import android.content.Context

import com.chad.library.adapter.base.BaseProviderMultiAdapter

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PdaCartItem
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import com.solriro.common.gmbase.bean.Plugin

class PDACartAdapter(context: Context) :
    BaseProviderMultiAdapter<PdaCartItem>() {

    var uniqueAttributeEnable = false
    var autoAttributeEnable = false

    /**
     * 是否是库存订单
     */
    var inventory = false

    var roamStatus = false

    var viewStockEnable = false // 是否显示库存
    var canUserGoodUnit = false   // 是否启用单位
    var showDiscountImg = false // 是否显示优惠图标
    var hidePrice = false // 是否隐藏价格
    var partShipping = false // 是否支持部分发货
    var specificationPluginEnable = false // 是否启用规格插件

    init {
        addItemProvider(RefItemProvider(context))
        addItemProvider(SkuItemProvider(context))
        addItemProvider(EmptyItemProvider(context))

        // Loads the flags at once, so a new adapter never runs with their false defaults.
        update()
    }

    override fun getItemType(data: List<PdaCartItem>, position: Int): Int {
        // The returned value must match a registered provider's itemViewType; EmptyItemProvider
        // answers to 2.
        return data[position].type
    }

    fun update() {
        uniqueAttributeEnable = DataManager.getInstance().isUniqueAttributeEnable
        autoAttributeEnable = LocalSettingHelper.getLocalPluginSetting(Plugin.ID_AUTO_SET_ATTRIBUTE)
        inventory = Shopcart.getInstance().current().isInventoryOrder
        roamStatus = MMKVHelper.getRoamStatus()
        viewStockEnable = ConfigCenterManager.permission.isViewStockEnable
        canUserGoodUnit = DataManager.getInstance().canUserGoodUnit()
        // The discount icon needs both the current order set's discountReduction switch and an
        // order discount in the cart.
        showDiscountImg = Shopcart.getInstance().currentOrderSet.discountReduction && Shopcart.getInstance().hasOrderDiscount()
        hidePrice = DataManager.getInstance().getHidePriceInEnable()
        partShipping = DataManager.getInstance().getPartShipping()
        specificationPluginEnable = DataManager.getInstance().getPluginStatus(209)
    }
}
