package net.selderix.mcxd.config.impl

import com.solriro.common.gmbase.bean.UserPermissionArray

import net.selderix.mcxd.config.inter.Permission
import net.selderix.mcxd.gmbase.DataCenterManager

/**
 * Permission read from switch, select and value keys in DataCenterManager's user permission array.
 */
class PermissionDataCenter : Permission {

    /**
     * This reference is taken once, at construction. If DataCenterManager later holds a different
     * array, this class keeps reading the old one.
     */
    private val userPermissionArray: UserPermissionArray = DataCenterManager.userPermissionArray



    override fun hasTransferInPermission(): Boolean {
        return userPermissionArray.getSwitchByKey("add_transfer_in_order")
    }

    override fun isAddSupplierEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_supplier")
    }

    override fun isAddAddressEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_customer_address")
    }

    override fun isEditClientEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_client_info")
    }

    override fun isEditGoodsEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_goods_info")
    }

    override fun getEditGoodsTimeLimitDays(): Int {
        return userPermissionArray.getValueByKey("edit_goods_days").toInt()
    }

    override fun getEditClientTimeLimitDays(): Int {
        return userPermissionArray.getValueByKey("edit_client_days").toInt()
    }

    override fun isEditGoodsImgEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_goods_img")
    }

    override fun isEditGoodsAttachmentEnable(): Boolean {
        // Attachment editing counts as allowed when either the public or the private attachment
        // switch is on.
        return isEditGoodsAttachmentPublicEnable() || isEditGoodsAttachmentPrivateEnable()
    }

    override fun isEditGoodsAttachmentPublicEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_goods_attachment")
    }

    override fun isEditGoodsAttachmentPrivateEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_goods_attachment_private")
    }

    override fun isAddColorEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_color")
    }

    override fun getPriceModifyStatus(): Int {
        // The select is returned as Int. isUseCustomerPriceEnable treats 1 and 3 as allowing
        // customer prices.
        return userPermissionArray.getSelectByKeyAsInt("price_modify")
    }

    override fun isAllowAddGoods(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_add_goods")
    }


    override fun isAddPurchaseOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_purchase_order")
    }

    override fun isPurchaseAndReturnFactoryApplyEnable(): Boolean {
        // One key, add_purchase_approval, covers both purchase apply and return-to-factory apply.
        return userPermissionArray.getSwitchByKey("add_purchase_approval")
    }

    override fun isAddSaleOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_sale_order")
    }

    override fun isAddPreSellOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_presell_order")
    }

    override fun isAddPreBuyOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_prebuy_order")
    }

    override fun isAddInventoryOrderEnable(): Boolean {
        // The key here is "inventory", with no add_ prefix like the other order keys.
        return userPermissionArray.getSwitchByKey("inventory")
    }

    override fun isAddTransOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_transfer_order")
    }

    override fun isAddExpenseOrderEnable(): Boolean {
        // Expense orders use the key add_expenditure_order.
        return userPermissionArray.getSwitchByKey("add_expenditure_order")
    }

    override fun isAddPrintTagEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_print_tag")
    }

    override fun isAddRetailOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("add_retail_order")
    }

    override fun isEditDocEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_doc")
    }

    override fun isAllowEditOrderCreateTime(): Boolean {
        // Editing the order create time uses the key update_doc_ctime.
        return userPermissionArray.getSwitchByKey("update_doc_ctime")
    }

    override fun isEditOrderRemarkEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_doc_remark")
    }

    override fun isEditDocSaleEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("edit_doc_sale")
    }

    override fun isManualPayOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_manual_pay_doc")
    }

    override fun isShowCustomerEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_customer")
    }

    override fun isViewStockEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("view_stock")
    }

    override fun getShowStockShopList(): MutableList<String> {
        // Returns whatever list getMultiSelectByKey gives for allow_stock_shop. Callers receive it
        // as mutable.
        return userPermissionArray.getMultiSelectByKey("allow_stock_shop")
    }

    override fun isDocSummaryEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_doc_summary")
    }

    override fun isOtherShopOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("other_shop_order")
    }

    override fun isCashWhenCreateEditOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_cashier_when_create_edit_order")
    }

    override fun isAllowStockDistributionEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_stock_distribution")
    }

    override fun isAllowDocReturnEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_doc_return")
    }

    override fun isShippingEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("shipping")
    }

    override fun showCustomerDebtEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_client_debt")
    }

    override fun isAllowViewProductYear(): Boolean {
        return userPermissionArray.getSwitchByKey("view_product_year")
    }

    override fun isAllowViewProductSeason(): Boolean {
        return userPermissionArray.getSwitchByKey("view_product_season")
    }

    override fun isAllowViewProductCategory(): Boolean {
        return userPermissionArray.getSwitchByKey("view_product_category")
    }

    override fun isAllowViewProductBrand(): Boolean {
        return userPermissionArray.getSwitchByKey("view_product_brand")
    }

    override fun isAllowOrderCash(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_doc_cashier")
    }

    override fun isAllowOrderCashDropPrice(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_doc_cashier_erasing")
    }

    override fun isAllowClientCash(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_client_cashier")
    }

    override fun isAllowClientCashDropPrice(): Boolean {
        return userPermissionArray.getSwitchByKey("allow_client_cashier_erasing")
    }

    override fun showSupplierDebtEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_supplier_debt")
    }

    override fun isCopyOrderEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("copy_order")
    }


    override fun isUseCustomerPriceEnable(): Boolean {
        // True only for price_modify status 1 or 3. Any other value, such as 0 or 2, gives false.
        // The select is read twice.
        return 1 == getPriceModifyStatus() || 3 == getPriceModifyStatus()
    }

    override fun isHidePriceInEnable(): Boolean {
        // This is inverted: prices are hidden when the view_purchase_price switch is off.
        return !userPermissionArray.getSwitchByKey("view_purchase_price")
    }

    override fun isHideSaleOrderStock(): Boolean {
        // Unlike isHidePriceInEnable, this is not inverted: the switch being on means stock is
        // hidden.
        return userPermissionArray.getSwitchByKey("hide_salesdoc_stock")
    }
}
