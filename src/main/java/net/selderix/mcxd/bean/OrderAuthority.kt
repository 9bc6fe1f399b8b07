/*
 * Models which kinds of order may be created and maps those rights onto integer order-type codes.
 * Both methods ignore the constructor flags. On every call they read the current permission object
 * from ConfigCenterManager, so their results follow that object. Codes 26 and 28 come from plugin
 * status lookups instead.
 */
package net.selderix.mcxd.bean

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.config.ConfigCenterManager

data class OrderAuthority(
    var saleOrderEnable: Boolean= false,  //新增销售
    var purchaseOrderEnable: Boolean= false,    //新增采购
    var transferOrderEnable: Boolean= false,    //新增调拨
    var retailOrderEnable: Boolean= false,  //新增零售
    var preSellOrderEnable: Boolean= false, //新增预售 (开单)
    var preBuyOrderEnable: Boolean= false,  //新增预订
    var inventoryOrderEnable: Boolean= false,   //新增盘点
    var expenseOrderEnable: Boolean= false, //新增费用
    var tagPrintOrderEnable: Boolean= false, //打签
    var purchaseAndReturnFactoryApplyEnable: Boolean= false,    //新增发厂加工单
) {
    /**
     * 根据以下优先级返回默认的订单类型
     */
    fun getDefaultOrderType(): Int {
        ConfigCenterManager.getPermission().run {
            // The checks run top to bottom and the first enabled permission wins. For example,
            // with sale off and retail on the result is 20, even if purchase is also on. When
            // nothing is enabled it still falls back to 1.
            return when {
                isAddSaleOrderEnable -> 1
                isAddRetailOrderEnable -> 20
                isAddPreSellOrderEnable -> 6
                isPurchaseAndReturnFactoryApplyEnable -> 27
                isAddPurchaseOrderEnable -> 2
                isAddPreBuyOrderEnable -> 6
                isAddTransOrderEnable -> 7
                isAddInventoryOrderEnable -> 8
                isAddExpenseOrderEnable-> 5
                isAddPrintTagEnable-> 22
                else -> 1
            }
        }
    }

    fun hasOrderPermission(orderType: Int): Boolean {
        val permission = ConfigCenterManager.getPermission()
        return when (orderType) {
            1 -> permission.isAddSaleOrderEnable
            2 -> permission.isAddPurchaseOrderEnable
            5 -> permission.isAddExpenseOrderEnable
            20 -> permission.isAddRetailOrderEnable
            7 -> permission.isAddTransOrderEnable
            8 -> permission.isAddInventoryOrderEnable
            27 -> permission.isPurchaseAndReturnFactoryApplyEnable
            // Code 6 is shared by pre-sell and pre-book, so either permission grants it, matching
            // the two branches that return 6 in getDefaultOrderType.
            6 -> permission.isAddPreSellOrderEnable || permission.isAddPreBuyOrderEnable
            22 -> permission.isAddPrintTagEnable
            26 -> DataManager.getInstance().getPluginStatus(242)
            28 -> DataManager.getInstance().getPluginStatus(249)
            else -> false
        }
    }
}
