/*
 * Offers the same Permission checks as PermissionDataCenter, but answers them from the config
 * object of DataManager.getInstance() instead of a keyed permission array. Each getter fetches the
 * DataManager instance and its config afresh on every access, so nothing is held in this class.
 * Most members pass one config field through unchanged. A few answer with fixed values, and the
 * attachment and customer-price checks are derived the same way as in PermissionDataCenter.
 */
package net.selderix.mcxd.config.impl

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.config.inter.Permission

class PermissionStartup : Permission {
    override val isAddSupplierEnable: Boolean
        get() {
        return DataManager.getInstance().config.addSupplierEnable
    }

    override val isAddAddressEnable: Boolean
        get() {
        return DataManager.getInstance().config.isAddAddressEnable
    }

    override val isEditClientEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditClientEnable
    }

    override val isAddColorEnable: Boolean
        get() {
        return DataManager.getInstance().config.addColorEnable
    }

    override val priceModifyStatus: Int
        get() {
        return DataManager.getInstance().config.priceModifyStatus
    }

    /**
     * editGoodsTime is turned into a day count with toInt; the result is returned as is, with no
     * range check.
     */
    override val editGoodsTimeLimitDays: Int
        get() {
        return DataManager.getInstance().config.editGoodsTime.toInt()
    }

    override val isEditGoodsEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditGoodsEnable
    }

    override val editClientTimeLimitDays: Int
        get() {
        return DataManager.getInstance().config.editClientTime.toInt()
    }

    override val isEditGoodsImgEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditGoodsImgEnable
    }

    /**
     * Because isEditGoodsAttachmentPrivateEnable is always false here, this equals the public flag
     * alone: config isEditGoodsAttachmentEnable true gives true, false gives false.
     */
    override val isEditGoodsAttachmentEnable: Boolean
        get() {
        return isEditGoodsAttachmentPublicEnable || isEditGoodsAttachmentPrivateEnable
    }

    override val isEditGoodsAttachmentPublicEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditGoodsAttachmentEnable
    }

    /**
     * Fixed at false, so private-attachment editing is never granted through this class and only
     * the public flag feeds isEditGoodsAttachmentEnable.
     */
    override val isEditGoodsAttachmentPrivateEnable: Boolean
        get() {
        return false
    }

    /**
     * The order-creation checks from here through isAddPrintTagEnable read the nested
     * orderAuthority object of config rather than config's own fields.
     */
    override val isAddRetailOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.retailOrderEnable
    }

    override val isAddSaleOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.saleOrderEnable
    }

    override val isAddPreSellOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.preSellOrderEnable
    }

    override val isAddPurchaseOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.purchaseOrderEnable
    }

    override val isPurchaseAndReturnFactoryApplyEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.purchaseAndReturnFactoryApplyEnable
    }

    override val isAddPreBuyOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.preBuyOrderEnable
    }

    override val isAddInventoryOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.inventoryOrderEnable
    }

    override val isAddTransOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.transferOrderEnable
    }

    override val isAddExpenseOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.expenseOrderEnable
    }

    override val isAddPrintTagEnable: Boolean
        get() {
        return DataManager.getInstance().config.orderAuthority.tagPrintOrderEnable
    }

    override val isAllowAddGoods: Boolean
        get() {
        return DataManager.getInstance().config.isAllowAddGoods
    }

    override val isEditDocEnable: Boolean
        get() {
        return DataManager.getInstance().config.editDocEnable
    }

    /**
     * Always false, so changing an order's creation time is never allowed through this class.
     */
    override val isAllowEditOrderCreateTime: Boolean
        get() {
        return false
    }

    override val isEditOrderRemarkEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditOrderRemarkEnable
    }

    override val isEditDocSaleEnable: Boolean
        get() {
        return DataManager.getInstance().config.isEditDocSaleEnable
    }

    override val isManualPayOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.manualPayOrderEnable
    }

    override val isShowCustomerEnable: Boolean
        get() {
        return DataManager.getInstance().config.showCustomerEnable
    }

    override val isViewStockEnable: Boolean
        get() {
        return DataManager.getInstance().config.viewStockEnable
    }

    /**
     * Returns a new empty list on every call, so callers may add to it without affecting later
     * results; unlike the multi-select lookup in PermissionDataCenter, no shops are ever listed
     * here.
     */
    override fun getShowStockShopList(): MutableList<String> {
        return mutableListOf()
    }

    override val isDocSummaryEnable: Boolean
        get() {
        return DataManager.getInstance().config.docSummaryEnable
    }

    override val isOtherShopOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.otherShopOrderEnable
    }

    override val isCashWhenCreateEditOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.isCashWhenCreateEditOrderEnable
    }

    override val isAllowStockDistributionEnable: Boolean
        get() {
        return DataManager.getInstance().config.allowStockDistribution
    }

    override val isAllowDocReturnEnable: Boolean
        get() {
        return DataManager.getInstance().config.allowDocReturn
    }

    override val isShippingEnable: Boolean
        get() {
        return DataManager.getInstance().config.shippingEnable
    }

    /**
     * Calls a config method here, while showSupplierDebtEnable reads a config property; both pass
     * the result through unchanged.
     */
    override fun showCustomerDebtEnable(): Boolean {
        return DataManager.getInstance().config.showCustomerDebtEnable()
    }

    /**
     * The four product-attribute view checks that follow all answer true unconditionally, so year,
     * season, category and brand are always visible under this class.
     */
    override val isAllowViewProductYear: Boolean
        get() {
        return true
    }

    override val isAllowViewProductSeason: Boolean
        get() {
        return true
    }

    override val isAllowViewProductCategory: Boolean
        get() {
        return true
    }

    override val isAllowViewProductBrand: Boolean
        get() {
        return true
    }

    override val isAllowOrderCash: Boolean
        get() {
        return DataManager.getInstance().config.isAllowOrderCash
    }

    override val isAllowOrderCashDropPrice: Boolean
        get() {
        return DataManager.getInstance().config.isAllowOrderCashDropPrice
    }

    override val isAllowClientCash: Boolean
        get() {
        return DataManager.getInstance().config.isAllowClientCash
    }

    override val isAllowClientCashDropPrice: Boolean
        get() {
        return DataManager.getInstance().config.isAllowClientCashDropPrice
    }

    override fun showSupplierDebtEnable(): Boolean {
        return DataManager.getInstance().config.isShowSupplierDebtEnable
    }

    override val isCopyOrderEnable: Boolean
        get() {
        return DataManager.getInstance().config.isCopyOrderEnable
    }

    override fun hasTransferInPermission(): Boolean {
        return DataManager.getInstance().config.isTransferInEnable
    }

    /**
     * Same rule as in PermissionDataCenter: true only for priceModifyStatus 1 or 3, e.g. 1 gives
     * true and 2 gives false; the getter, and so DataManager, is consulted once for 1 and twice
     * for other values.
     */
    override val isUseCustomerPriceEnable: Boolean
        get() {
        return 1 == priceModifyStatus || 3 == priceModifyStatus
    }

    /**
     * Passed through as config stores it, whereas PermissionDataCenter derives the same answer by
     * negating a view-purchase-price switch.
     */
    override val isHidePriceInEnable: Boolean
        get() {
        return DataManager.getInstance().config.isHidePriceInEnable
    }

    override val isHideSaleOrderStock: Boolean
        get() {
        return DataManager.getInstance().config.isHideSalesdocStock
    }
}
