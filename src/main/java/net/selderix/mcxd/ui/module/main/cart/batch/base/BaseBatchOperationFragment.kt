/*
 * Base fragment for batch-edit screens over items of type B, holding the item list, an all-checked
 * flag and an optional change listener. The permission checks read the current order from Shopcart
 * and flags from ConfigCenterManager and DataManager. hasPriceChangePermission also writes
 * showPriceLevel and showCustomPrice, so those fields reflect the pricing modes only after it has
 * run.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.base

import androidx.appcompat.app.AlertDialog

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.ui.module.base.MvpBaseFragment
import net.selderix.mcxd.ui.module.main.cart.batch.BatchChangeListener
import net.selderix.mcxd.ui.module.main.cart.batch.BatchOperationViewInterface

abstract class BaseBatchOperationFragment<T : BaseHttpPresenter<V>, V, B> : MvpBaseFragment<T>(),
    BatchOperationViewInterface<B> {
    var batchChangeListener: BatchChangeListener? = null

    var list: ArrayList<B> = ArrayList()
    var allChecked = false

    var showPriceLevel = true
    var showCustomPrice = true

    /**
     * Resets allChecked before the edit and notifies the listener while progress is still shown,
     * so a batch edit always ends with select-all cleared.
     */
    fun changeUI(block: () -> Unit) {
        allChecked = false
        showProgress()
        block()
        batchChangeListener?.notifyRefresh()
        hideProgress()
    }

    override fun hasDiscountChangePermission(): Boolean {
        val shopcartBusService = Shopcart.getInstance()
        val orderTemp = shopcartBusService.current()
        // 打开获取不到价格的权限, 且为采购单或预订单时, 就不能操作批量操作的折扣了
        return !(ConfigCenterManager.permission.isHidePriceInEnable && (orderTemp.isPurchaseOrder || shopcartBusService.isPreReserve))
    }

    /**
     * Purchase, transfer and pre-reserve orders drop level pricing; for other orders level pricing
     * needs both customer-price flags. With neither level nor custom pricing, or with hidden
     * prices on a purchase or pre-reserve order, the result is false and a dialog is shown.
     */
    override fun hasPriceChangePermission(): Boolean {
        val shopcartBusService = Shopcart.getInstance()
        val orderTemp = shopcartBusService.current()
        if (orderTemp.isPurchaseOrder || orderTemp.isTransferOrder || shopcartBusService.isPreReserve) {
            showPriceLevel = false
        }

        showCustomPrice = DataManager.getInstance().config.isCustomPriceEnable

        if (showPriceLevel) {
            // 可以使用客户或采购商等级定价
            showPriceLevel =
                DataManager.getInstance().isCustomerPriceEnable && ConfigCenterManager.permission.isUseCustomerPriceEnable
        }
        var hasPermission = true
        if (!showCustomPrice && !showPriceLevel) { //自定义定价开关和客户定价开关都关闭
            hasPermission = false
        }
        if (ConfigCenterManager.permission.isHidePriceInEnable && (orderTemp.isPurchaseOrder || shopcartBusService.isPreReserve)) {
            hasPermission = false
        }
        if (!hasPermission) {
            showHasNotPriceChangePermissionDialog()
        }
        return hasPermission
    }

    /**
     * No permission or order type limits removing cart lines (the cart itself deletes without a
     * check), so the batch delete is always allowed.
     */
    fun hasDeletePermission(): Boolean = true

    /**
     * Plain alert whose only button, OK, just dismisses it.
     */
    fun showHasNotPriceChangePermissionDialog() {
        AlertDialog
            .Builder(mContext)
            .setMessage(R.string.order_changePriceNotAuth)
            .setPositiveButton(R.string.public_OK, null)
            .show()
    }
}
