/*
 * Answers UI feature-gating questions by combining plugin switches from DataManager, the current
 * Shopcart order and customer, and settings from DataCenterManager, ConfigCenterManager,
 * LocalSettingHelper and MMKVHelper. Each method reads these singletons on every call and stores
 * nothing, so results follow whatever order is current at that moment. Callers should query again
 * after the cart switches order. Most checks pair a plugin id or config flag with an order-type
 * test (default, retail, purchase, pre-sale). They use short-circuit && and ||, so later lookups
 * are skipped once an earlier operand decides the result.
 */
package net.selderix.mcxd.api

import com.solriro.zennelia.common.utils.BigDecimalUtils

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.bean.HistoryOrder
import net.selderix.mcxd.config.ConfigCenterManager
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.helper.SplitScreenHelper
import com.solriro.common.gmbase.bean.Plugin

object EnableCenter {


    /**
     * Looks up plugin switches by numeric id; other checks here pass fixed ids such as 251 or 223
     * through it, or call getPluginStatus directly.
     */
    fun isPluginEnable(id: Int): Boolean {
        return DataManager.getInstance().getPluginStatus(id)
    }

    /**
     * 促销活动
     */
    @JvmStatic
    fun isShowPromotionActivityEntrance(): Boolean {
        // Plugin 252 is checked first, so the cart is not read when the plugin is off.
        return DataManager.getInstance().getPluginStatus(252) &&
                (Shopcart.getInstance().current().isRetailOrder || Shopcart.getInstance()
                    .current().isDefaultOrder)
    }

    /**
     * 优惠卷
     */
    @JvmStatic
    fun isCouponEnable(): Boolean {
        // Default orders need only plugin 251; retail orders also need the config to allow
        // retail-order clients.
        val current = Shopcart.getInstance().current()
        return isPluginEnable(251) &&
                (current.isDefaultOrder || (current.isRetailOrder && DataManager.getInstance()
                    .getConfig().isAllowRetailOrderClient()))
    }

    /**
     * Ignores the current order type and checks plugin 251 alone.
     */
    fun isCouponEnableWithShopCart(): Boolean {
        return isPluginEnable(251)
    }

    /**
     * 条形码
     */
    fun isBarCodeHideDisplay(): Boolean {
        // True when barcodes are enabled and the barcode_fixed_display user setting is not open.
        return DataManager.getInstance()
            .getIsBarcodeEnable() && !DataCenterManager.getUserSettingObject()
            .isOpen("barcode_fixed_display")
    }

    /**
     * 默认订单-零售订单---自售开单价格跟前一单
     */
    @JvmStatic
    fun isPriceFollow(): Boolean {
        val current = Shopcart.getInstance().current()
        // A new PriceCondition is constructed on every call, and only its useLastPrice flag is
        // consulted.
        val priceCondition = PriceCondition()
        return (current.isDefaultOrder || current.isRetailOrder) && priceCondition.useLastPrice
    }

    /**
     * 默认订单-零售订单---自售开单折扣跟前一单
     */
    @JvmStatic
    fun isDiscountFollow(): Boolean {
        val current = Shopcart.getInstance().current()
        val priceCondition = PriceCondition()
        return (current.isDefaultOrder || current.isRetailOrder) && priceCondition.useLastSale
    }

    /**
     * 进货订单---进货价格跟上次进货价
     */
    @JvmStatic
    fun isPriceInFollow(): Boolean {
        val current = Shopcart.getInstance().current()
        val priceCondition = PriceCondition()
        // Only purchase orders consult usePriceInLast; any other order type yields false.
        return current.isPurchaseOrder && priceCondition.usePriceInLast
    }

    /**
     * 进货订单---进货折扣跟上次进货折扣
     */
    @JvmStatic
    fun isDiscountInFollow(): Boolean {
        val current = Shopcart.getInstance().current()
        val priceCondition = PriceCondition()
        return current.isPurchaseOrder && priceCondition.useSaleInLast
    }

    @JvmStatic
    fun isNeedCheckPreSellOrderNum(): Boolean {
        return DataManager.getInstance().isPlaceOrderControl() && Shopcart.getInstance().isPreSale
    }

    fun isNeedWaitLastPrice(): Boolean {
        // Purchase orders check the price-in history flag and default orders check the sales
        // history flag, both only for a non-default customer. Every other order type returns
        // false.
        if (Shopcart.getInstance().current().isPurchaseOrder) {
            return !Shopcart.getInstance().customer().isDefault && DataManager.getInstance()
                .getIsPriceInHistoryFirst()
        }
        if (Shopcart.getInstance().current().isDefaultOrder) {
            return DataManager.getInstance().getIsPriceHistoryFirst() && !Shopcart.getInstance()
                .customer().isDefault
        }
        return false
    }

    @JvmStatic
    fun isProductSizeRatioEnable(product: Product): Boolean {
        // All three overloads share the plugin 223 gate; this one asks the product whether it has
        // a size ratio.
        return isPluginEnable(223) && product.hasSizeRatio()
    }

    @JvmStatic
    fun isProductSizeRatioEnable(productSizeRatioEnable: Boolean): Boolean {
        return isPluginEnable(223) && productSizeRatioEnable
    }

    @JvmStatic
    fun isProductSizeRatioEnable(productId: Long): Boolean {
        // An id with no product gives null, which returns false before the plugin is checked.
        val product = SessionHelper.getProduct(productId)
        return product != null && isPluginEnable(223) && product.hasSizeRatio()
    }

    fun isSplitMode(): Boolean {
        // Requires both the in-memory SplitScreenHelper flag and the MMKV-stored split setting.
        return (SplitScreenHelper.split && MMKVHelper.isSplitMode())
    }

    fun isProductListNeedShowStock(): Boolean {
        // Needs view-stock permission and the local PRODUCT_LIST_SHOW_STOCK switch.
        return ConfigCenterManager.getPermission().isViewStockEnable && LocalSettingHelper.getLocalKeySettingEnable(
            "PRODUCT_LIST_SHOW_STOCK"
        )
    }

    fun isProductListFromFlutter(): Boolean {
        // Both the sale_search_goods attribute switch and the search_product_advance_mode_2025
        // user setting must be open.
        return DataCenterManager.getAttributeConfigArray()
            .getSwitchByKey("sale_search_goods") && DataCenterManager.getUserSettingObject()
            .isOpen("search_product_advance_mode_2025")
    }

    fun isGiveMoneyEnable(): Boolean {
        return DataManager.getInstance().getPluginStatus(239)
    }

    /**
     * 首页左上角
     */
    fun isMCShowShopCartHeadScanEntrance(): Boolean {
        // Customer orders always qualify; retail orders only when retail-order clients are
        // allowed.
        return (Shopcart.getInstance().isCustomerOrder || (Shopcart.getInstance()
            .current().isRetailOrder && DataManager.getInstance().getConfig()
            .isAllowRetailOrderClient()))
    }

    @JvmStatic
    fun isShowZeroStockFlag() =
        LocalSettingHelper.getLocalKeySettingEnable("product_detail_show_sold_out_mark")

    @JvmStatic
    fun isShowInventoryHistory(): Boolean {
        return DataManager.getInstance()
            .getConfig().isNeedInventoryRecord() && DataCenterManager.getUserSettingObject()
            .isOpen("show_inventory_record")
    }

    /**
     * 蓝牙打印
     */
    @JvmStatic
    fun isSupportBlueToothPrint(): Boolean {
        // Returns true with no plugin or setting check.
        return true
    }

    fun isFlutterClientCreateEdit(): Boolean {
        // Either plugin 165 or the customized batch attribute flag is enough.
        return (DataManager.getInstance()
            .getPluginStatus(165) || DataManager.getInstance()
            .getConfig().isCustomizedBatchAttributeClientSupplier)
    }

    /**
     * 是否公司列表查询公司信息
     */
    fun isNeedQueryCompanyInfo(): Boolean {
        return (DataManager.getInstance()
            .getPluginStatus(235) && AppTypeUtils.isForeign())
    }

    /**
     * 是否需要显示转账 ABCD价格
     */
    @JvmStatic
    fun isShowTransferOrderABCDPrice(): Boolean {
        // Needs customer pricing enabled in DataManager and the matching permission.
        return DataManager.getInstance().getIsCustomerPriceEnable() && ConfigCenterManager.getPermission().isUseCustomerPriceEnable
    }

    /**
     * 支持自动支付
     */
    fun isSupportAutoPay(): Boolean {
        val shopCart = Shopcart.getInstance()
        return shopCart.current().isDefaultOrder || shopCart.current().isRetailOrder
    }

    /**
     * 购物车 是否支持打印
     */
    @JvmStatic
    fun isShopCartPrintEnable(): Boolean {
        val shopCart = Shopcart.getInstance()
        // Default orders and pre-sale carts always print. Purchase orders also need no roaming and
        // a non-foreign app, and AppTypeUtils.isForeign returns false, so for them roam status
        // decides.
        return (shopCart.current().isDefaultOrder || (shopCart.isPreSale)) || (shopCart.current().isPurchaseOrder && !MMKVHelper.getRoamStatus() && !AppTypeUtils.isForeign())
    }

    /**
     * 默认订单  展示优惠卷-购物车入口
     */
    @JvmStatic
    fun isShowCouponEntrance(): Boolean {
        val shopCart = Shopcart.getInstance()
        // Unlike isCouponEnable, plugin 165 alone also opens this entrance; the order must still
        // be default, or retail with retail clients allowed.
        return (isPluginEnable(251) || isPluginEnable(165)) && ((shopCart.current().isDefaultOrder || (shopCart.current().isRetailOrder && DataManager.getInstance()
            .getConfig().isAllowRetailOrderClient())))
    }


    /**
     * 销售/零售订单 退货自动抵扣时是否显示提醒
     */
    fun isNeedShowDeductWarningOrderAdd(): Boolean {
        // Starts false; only the innermost branch sets it true.
        var isNeedShow = false
        val instance = Shopcart.getInstance()

        // Without mutable stock data, the method returns false with no further checks.
        val mutableStock = DataManager.getInstance().mutableStock
        var sell_doc_return = 0
        if (mutableStock != null) {
            // Settings are keyed by the current order's shop id as a string; a null result also
            // yields false.
            val invalidSetting =
                mutableStock.getShopAutoShippingByShopId(instance.current().shop_id.toString())
            if (null != invalidSetting) {
                // The without-shipping setting seeds the flag. If shipping is chosen, the
                // with-shipping value overrides it, so with_shipping 0 gives 0 even when
                // without_shipping is 1.
                if (1 == invalidSetting.without_shipping_name.sell_doc_return) {
                    //不启用物流中心
                    sell_doc_return = 1
                }

                if (instance.current().isChooseShipping) {
                    if (1 == invalidSetting.with_shipping_name.sell_doc_return) {
                        //启用物流中心
                        sell_doc_return = 1
                    } else {
                        sell_doc_return = 0
                    }
                }

                //4.配置不为0，认为需要判断零添加不满O
                if (ConfigCenterManager.getConfig()
                        .isReturnedItemsDeduction && !instance.current().inEdit()) {
                    //2.零添加不满O审核无效单
                    if ((instance.current().isDefaultOrder || instance.current().isRetailOrder)) {
                        //3.零售客户不判断零添加不满O
                        if (instance.customer().isNotRetailCustomer) {
                            //有自动抵扣，默认显示为非零
                            if (BigDecimalUtils.moreThanZero(instance.getNegativeNumber())) {
                                //1.当前仓库是否应用销售返回自动抵扣
                                if (sell_doc_return == 1) {
                                    // Reached only for a default or retail order with a non-retail
                                    // customer, a negative number above zero and a resolved value
                                    // of 1. Example: shipping chosen, with_shipping 1, negative
                                    // number 5 shows the warning.
                                    isNeedShow = true
                                }
                            }
                        }
                    }
                }
            }
        }


        return isNeedShow
    }

    fun isRFIDEnable(): Boolean {
        // The RFID manager null check runs before plugin 242 is read.
        return (GMRfidManager.rfidManager != null && DataManager.getInstance()
            .getPluginStatus(242))
    }

    /**
     * 支持电子版合同产品单
     */
    fun isSupportElectronicContract(order: HistoryOrder): Boolean {
        // Default orders only; a foreign app never qualifies.
        return order.isDefault && !AppTypeUtils.isForeign()
    }

    /**
     * 销售/零售订单 产品列表支持分享表格
     * 预订单 产品列表支持分享表格
     */
    fun isSupportOrderShareExcel(order: HistoryOrder): Boolean {
        return order.isDefaultOrRetailOrder || order.isPreBuyOrder
    }

    /**
     * 销售订单、预售订单 产品列表支持分享配货单
     */
    fun isSupportSharePickList(order: HistoryOrder): Boolean {
        return order.isDefault || order.isPreSellOrder
    }

    /**
     * 是否支持入库
     */
    fun isSupportEnterStock(): Boolean {
        // Allowed for pre-reserve carts or purchase orders.
        return Shopcart.getInstance().isPreReserve || Shopcart.getInstance().current().isPurchaseOrder
    }

    fun isSupportUserPoint(): Boolean {
        // Needs the point rule enabled, a non-default customer, and a default or retail order.
        return MMKVHelper.getPointRule().isEnable && !Shopcart.getInstance().customer()
            .isDefault && (Shopcart.getInstance().current().isDefaultOrder || Shopcart.getInstance()
            .current().isRetailOrder)
    }

    /**
     * 是否显示销售员
     */
    @JvmStatic
    fun isShowSeller(): Boolean {
        val shopCart = Shopcart.getInstance()
        // The seller picker must be on, plus one of: the sales percentage plugin setting,
        // pre_order_show_staff, or reload mode. Transfer, tag print, RFID tag print,
        // purchase-and-factory-apply and inventory orders are excluded.
        return (DataManager.getInstance()
            .isShowSalePicker && (LocalSettingHelper.getLocalPluginSetting(Plugin.SALES_PERCENTAGE) || DataCenterManager.getUserSettingObject()
            .isOpen("pre_order_show_staff") || DataManager.getInstance()
            .inModeReload())
                && (!shopCart.current().isTransferOrder && !shopCart.current().isTagPrint && !shopCart.current().isRFIDTagPrint && !shopCart.current().isPurchaseAndFactoryApply && !shopCart.current().isInventoryOrder))
    }

}
