package net.selderix.mcxd.config.impl

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.config.inter.Permission

/**
 * Permission read from DataManager's config on every call, with nothing cached here. Some checks
 * are fixed constants instead of config values.
 */
class PermissionStartup : Permission {
    override fun isAddSupplierEnable(): Boolean {
        return DataManager.getInstance().config.addSupplierEnable
    }

    override fun isAddAddressEnable(): Boolean {
        return DataManager.getInstance().config.isAddAddressEnable
    }

    override fun isEditClientEnable(): Boolean {
        return DataManager.getInstance().config.isEditClientEnable
    }

    override fun isAddColorEnable(): Boolean {
        return DataManager.getInstance().config.addColorEnable
    }

    override fun getPriceModifyStatus(): Int {
        return DataManager.getInstance().config.priceModifyStatus
    }

    override fun getEditGoodsTimeLimitDays(): Int {
        // The config value is converted with toInt() on every call.
        return DataManager.getInstance().config.editGoodsTime.toInt()
    }

    override fun isEditGoodsEnable(): Boolean {
        return DataManager.getInstance().config.isEditGoodsEnable
    }

    override fun getEditClientTimeLimitDays(): Int {
        return DataManager.getInstance().config.editClientTime.toInt()
    }

    override fun isEditGoodsImgEnable(): Boolean {
        return DataManager.getInstance().config.isEditGoodsImgEnable
    }

    override fun isEditGoodsAttachmentEnable(): Boolean {
        // Either flag allows editing. Since the private flag is fixed to false, only the public
        // one decides.
        return isEditGoodsAttachmentPublicEnable() || isEditGoodsAttachmentPrivateEnable()
    }

    override fun isEditGoodsAttachmentPublicEnable(): Boolean {
        // The public attachment flag comes from config.isEditGoodsAttachmentEnable.
        return DataManager.getInstance().config.isEditGoodsAttachmentEnable
    }

    override fun isEditGoodsAttachmentPrivateEnable(): Boolean {
        // This is always false, so isEditGoodsAttachmentEnable here equals the public attachment
        // flag.
        return false
    }

    override fun isAddRetailOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.retailOrderEnable
    }

    override fun isAddSaleOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.saleOrderEnable
    }

    override fun isAddPreSellOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.preSellOrderEnable
    }

    override fun isAddPurchaseOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.purchaseOrderEnable
    }

    override fun isPurchaseAndReturnFactoryApplyEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.purchaseAndReturnFactoryApplyEnable
    }

    override fun isAddPreBuyOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.preBuyOrderEnable
    }

    override fun isAddInventoryOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.inventoryOrderEnable
    }

    override fun isAddTransOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.transferOrderEnable
    }

    override fun isAddExpenseOrderEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.expenseOrderEnable
    }

    override fun isAddPrintTagEnable(): Boolean {
        return DataManager.getInstance().config.orderAuthority.tagPrintOrderEnable
    }

    override fun isAllowAddGoods(): Boolean {
        return DataManager.getInstance().config.isAllowAddGoods
    }

    override fun isEditDocEnable(): Boolean {
        return DataManager.getInstance().config.editDocEnable
    }

    override fun isAllowEditOrderCreateTime(): Boolean {
        // This is always false: editing an order's create time is never allowed through this
        // class.
        return false
    }

    override fun isEditOrderRemarkEnable(): Boolean {
        return DataManager.getInstance().config.isEditOrderRemarkEnable
    }

    override fun isEditDocSaleEnable(): Boolean {
        return DataManager.getInstance().config.isEditDocSaleEnable
    }

    override fun isManualPayOrderEnable(): Boolean {
        return DataManager.getInstance().config.manualPayOrderEnable
    }

    override fun isShowCustomerEnable(): Boolean {
        return DataManager.getInstance().config.showCustomerEnable
    }

    override fun isViewStockEnable(): Boolean {
        return DataManager.getInstance().config.viewStockEnable
    }

    override fun getShowStockShopList(): MutableList<String> {
        // A new empty list is returned on each call, so changes made by a caller are not kept.
        return mutableListOf()
    }

    override fun isDocSummaryEnable(): Boolean {
        return DataManager.getInstance().config.docSummaryEnable
    }

    override fun isOtherShopOrderEnable(): Boolean {
        return DataManager.getInstance().config.otherShopOrderEnable
    }

    override fun isCashWhenCreateEditOrderEnable(): Boolean {
        return DataManager.getInstance().config.isCashWhenCreateEditOrderEnable
    }

    override fun isAllowStockDistributionEnable(): Boolean {
        return DataManager.getInstance().config.allowStockDistribution
    }

    override fun isAllowDocReturnEnable(): Boolean {
        return DataManager.getInstance().config.allowDocReturn
    }

    override fun isShippingEnable(): Boolean {
        return DataManager.getInstance().config.shippingEnable
    }

    override fun showCustomerDebtEnable(): Boolean {
        return DataManager.getInstance().config.showCustomerDebtEnable()
    }

    override fun isAllowViewProductYear(): Boolean {
        // Year, season, category and brand viewing always return true here.
        return true
    }

    override fun isAllowViewProductSeason(): Boolean {
        return true
    }

    override fun isAllowViewProductCategory(): Boolean {
        return true
    }

    override fun isAllowViewProductBrand(): Boolean {
        return true
    }

    override fun isAllowOrderCash(): Boolean {
        return DataManager.getInstance().config.isAllowOrderCash
    }

    override fun isAllowOrderCashDropPrice(): Boolean {
        return DataManager.getInstance().config.isAllowOrderCashDropPrice
    }

    override fun isAllowClientCash(): Boolean {
        return DataManager.getInstance().config.isAllowClientCash
    }

    override fun isAllowClientCashDropPrice(): Boolean {
        return DataManager.getInstance().config.isAllowClientCashDropPrice
    }

    override fun showSupplierDebtEnable(): Boolean {
        return DataManager.getInstance().config.isShowSupplierDebtEnable
    }

    override fun isCopyOrderEnable(): Boolean {
        return DataManager.getInstance().config.isCopyOrderEnable
    }

    override fun hasTransferInPermission(): Boolean {
        return DataManager.getInstance().config.isTransferInEnable
    }

    override fun isUseCustomerPriceEnable(): Boolean {
        // True only for priceModifyStatus 1 or 3, the same rule PermissionDataCenter uses.
        return 1 == getPriceModifyStatus() || 3 == getPriceModifyStatus()
    }

    override fun isHidePriceInEnable(): Boolean {
        // The config flag is returned as is, with no inversion, unlike PermissionDataCenter's
        // view_purchase_price check.
        return DataManager.getInstance().config.isHidePriceInEnable
    }

    override fun isHideSaleOrderStock(): Boolean {
        return DataManager.getInstance().config.isHideSalesdocStock
    }
}
