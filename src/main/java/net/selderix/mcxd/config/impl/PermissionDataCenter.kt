/*
 * Implements Permission by mapping each check to one key in a UserPermissionArray, captured from
 * DataCenterManager once when the instance is constructed; ConfigCenterManager holds the single
 * instance it creates. Most members are a getSwitchByKey lookup. The two day limits read a raw
 * value and convert it with toInt, the stock shop list reads a multi-select, and priceModifyStatus
 * reads a select as an Int. Three members are derived rather than looked up: the attachment check
 * combines two switches, the customer-price check tests priceModifyStatus, and the purchase-price
 * hiding check negates a view switch. Nothing is cached, so every access queries the array again.
 */
package net.selderix.mcxd.config.impl

import com.solriro.common.gmbase.bean.UserPermissionArray

import net.selderix.mcxd.config.inter.Permission
import net.selderix.mcxd.gmbase.DataCenterManager

class PermissionDataCenter : Permission {

    /**
     * Read once at construction, so if DataCenterManager later holds a different array, this
     * instance keeps querying the one it got first.
     */
    private val userPermissionArray: UserPermissionArray = DataCenterManager.userPermissionArray



    override fun hasTransferInPermission(): Boolean {
        return userPermissionArray.getSwitchByKey("add_transfer_in_order")
    }

    override val isAddSupplierEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_supplier")
    }

    override val isAddAddressEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_customer_address")
    }

    override val isEditClientEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_client_info")
    }

    override val isEditGoodsEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_goods_info")
    }

    /**
     * Unlike the switch checks, these read the stored value itself and turn it into a day count
     * with toInt; the Int is passed on unchanged, so no range or default is applied here.
     */
    override val editGoodsTimeLimitDays: Int
        get() {
        return userPermissionArray.getValueByKey("edit_goods_days").toInt()
    }

    override val editClientTimeLimitDays: Int
        get() {
        return userPermissionArray.getValueByKey("edit_client_days").toInt()
    }

    override val isEditGoodsImgEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_goods_img")
    }

    /**
     * True when either attachment switch is on, e.g. public off and private on gives true; if the
     * public switch is on, the private key is not looked up because || short-circuits.
     */
    override val isEditGoodsAttachmentEnable: Boolean
        get() {
        return isEditGoodsAttachmentPublicEnable || isEditGoodsAttachmentPrivateEnable
    }

    override val isEditGoodsAttachmentPublicEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_goods_attachment")
    }

    override val isEditGoodsAttachmentPrivateEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_goods_attachment_private")
    }

    override val isAddColorEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_color")
    }

    /**
     * Read as a select value converted to Int rather than as a switch; isUseCustomerPriceEnable
     * below derives its answer from this number.
     */
    override val priceModifyStatus: Int
        get() {
        return userPermissionArray.getSelectByKeyAsInt("price_modify")
    }

    override val isAllowAddGoods: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_add_goods")
    }


    override val isAddPurchaseOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_purchase_order")
    }

    override val isPurchaseAndReturnFactoryApplyEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_purchase_approval")
    }

    override val isAddSaleOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_sale_order")
    }

    override val isAddPreSellOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_presell_order")
    }

    override val isAddPreBuyOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_prebuy_order")
    }

    /**
     * Looks up the key "inventory", without the add_ prefix used by the other order-creation
     * switches, so renaming keys must keep this one as it is.
     */
    override val isAddInventoryOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("inventory")
    }

    override val isAddTransOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_transfer_order")
    }

    override val isAddExpenseOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_expenditure_order")
    }

    override val isAddPrintTagEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_print_tag")
    }

    override val isAddRetailOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("add_retail_order")
    }

    override val isEditDocEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_doc")
    }

    override val isAllowEditOrderCreateTime: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("update_doc_ctime")
    }

    override val isEditOrderRemarkEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_doc_remark")
    }

    override val isEditDocSaleEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("edit_doc_sale")
    }

    override val isManualPayOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_manual_pay_doc")
    }

    override val isShowCustomerEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("show_customer")
    }

    override val isViewStockEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("view_stock")
    }

    /**
     * Returns the entries of a multi-select permission as a list of strings; the list from the
     * array is handed back without a copy, so whether callers may change it depends on
     * UserPermissionArray.
     */
    override fun getShowStockShopList(): List<String> {
        return userPermissionArray.getMultiSelectByKey("allow_stock_shop")
    }

    override val isDocSummaryEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("show_doc_summary")
    }

    override val isOtherShopOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("other_shop_order")
    }

    override val isCashWhenCreateEditOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_cashier_when_create_edit_order")
    }

    override val isAllowStockDistributionEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_stock_distribution")
    }

    override val isAllowDocReturnEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_doc_return")
    }

    override val isShippingEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("shipping")
    }

    override fun showCustomerDebtEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_client_debt")
    }

    override val isAllowViewProductYear: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("view_product_year")
    }

    override val isAllowViewProductSeason: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("view_product_season")
    }

    override val isAllowViewProductCategory: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("view_product_category")
    }

    override val isAllowViewProductBrand: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("view_product_brand")
    }

    override val isAllowOrderCash: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_doc_cashier")
    }

    override val isAllowOrderCashDropPrice: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_doc_cashier_erasing")
    }

    override val isAllowClientCash: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_client_cashier")
    }

    override val isAllowClientCashDropPrice: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("allow_client_cashier_erasing")
    }

    override fun showSupplierDebtEnable(): Boolean {
        return userPermissionArray.getSwitchByKey("show_supplier_debt")
    }

    override val isCopyOrderEnable: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("copy_order")
    }


    /**
     * True only when priceModifyStatus is 1 or 3. Each comparison goes through the getter, so
     * price_modify is looked up once for status 1 and twice otherwise; e.g. status 3 fails the
     * first test and matches on the second read, while status 2 fails both.
     */
    override val isUseCustomerPriceEnable: Boolean
        get() {
        return 1 == priceModifyStatus || 3 == priceModifyStatus
    }

    /**
     * Inverted: the key grants viewing purchase prices, so a switch that is off yields true (hide)
     * and one that is on yields false.
     */
    override val isHidePriceInEnable: Boolean
        get() {
        return !userPermissionArray.getSwitchByKey("view_purchase_price")
    }

    /**
     * Passed through without negation, unlike isHidePriceInEnable: here the switch itself means
     * hide.
     */
    override val isHideSaleOrderStock: Boolean
        get() {
        return userPermissionArray.getSwitchByKey("hide_salesdoc_stock")
    }
}
