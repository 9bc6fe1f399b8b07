/*
 * Keeps the app's local preferences as one object that Gson reads and writes under the snake_case
 * keys given by @SerializedName. Any field not passed to the constructor takes a default computed
 * at that moment: a value from SPUtils under a separate preference key, a plugin status from
 * DataManager turned into 1 or 0, a DataManager config flag, AppTypeUtils, or a literal. Most
 * on/off settings are kept as Int, so the serialized form stays numeric. The is* methods read them
 * as Boolean by comparing with ONE, and the set* methods write ONE or ZERO back. Defaults are
 * evaluated in parameter order, so a later default may read an earlier field.
 */
package net.selderix.mcxd.bean

import com.google.gson.annotations.SerializedName
import com.solriro.common.gmbase.bean.Plugin
import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.util.SPUtils

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and it
 * runs every SPUtils and DataManager lookup below. Each SPUtils value is cast with as Int, so a
 * non-Int value stored under one of those keys makes construction throw ClassCastException.
 * productListShowItemRef and productListShowPrice read productTitleMode, which is declared before
 * them. With productTitleMode 0 they become 1 and 0, with 1 they become 0 and 1, and with 2 both
 * become 1. dropPriceScale falls back to Int.MAX_VALUE when nothing is stored.
 */
data class LocalSetting(
    /** 搜索键盘模式 */
    @SerializedName("search_keyboard_mode")
    var searchKeyBoardMode: Int = SPUtils.get("PLUGIN_KEYBOARD_MODE", ZERO) as Int,

    /** 条码/二维码键盘模式 */
    @SerializedName("barcode_keboard_mode")
    var barKeyBoardMode: Int = SPUtils.get("PLUGIN_CODE_KEYBOARD_MODE", ZERO) as Int,

    /** 操作零售价弹出提示 */
    @SerializedName("less_price_tip")
    var lessPriceTip: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_BELOW_PURCHASE)) ONE else ZERO,

    /** 商品默认税类型 1 含税 0 不含税 */
    @SerializedName("default_tax")
    var taxDefaultInclude: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_DEFAULT_TAX_INCLUDED)) ONE else ZERO,

    /** 商品搜索界面显示按钮 */
    @SerializedName("search_show_mode")
    var searchShowMode: Int = SPUtils.get("PLUGIN_PRODUCT_SEARCH_MODE", ONE) as Int,

    /** 搜索结果显示价格 */
    @SerializedName("search_show_price")
    var searchShowPrice: Int = ZERO,

    /** 搜索结果显示库存 */
    @SerializedName("search_show_stock")
    var searchShowStock: Int = ZERO,

    /** 搜索结果排序 */
    @SerializedName("search_result_order")
    var searchResultOrder: Int = SPUtils.get("PLUGIN_PRODUCT_SEARCH_RESULT_MODE", ZERO) as Int,

    /** 自动打印订单 */
    @SerializedName("new_order_auto_print")
    var orderAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_CREATE_ORDER", ZERO) as Int,

    /** 自动打印运单 */
    @SerializedName("new_way_bill_auto_print")
    var createWayBillAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_CREATE_WAY_BILL", ZERO) as Int,

    /** 自动打印拣货单 */
    @SerializedName("new_picking_auto_print")
    var createPickAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_CREATE_PICK_LIST", ZERO) as Int,

    /** 自动打印发票 */
    @SerializedName("new_invoice_auto_print")
    var createInvoiceAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_CREATE_INVOICE", ZERO) as Int,

    /** 编辑订单自动打印订单 1打开 0关闭 */
    @SerializedName("edit_order_auto_print")
    var editAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_EDIT_ORDER", ZERO) as Int,

    /** 编辑订单自动打印运单 */
    @SerializedName("edit_way_bill_auto_print")
    var editWayBillAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_EDIT_WAY_BILL", ZERO) as Int,

    /** 编辑订单自动打印拣货单 */
    @SerializedName("edit_picking_auto_print")
    var editPickingAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_EDIT_PICK_LIST", ZERO) as Int,

    /** 编辑订单自动打印发票 */
    @SerializedName("edit_invoice_auto_print")
    var editInvoiceAutoPrint: Int = SPUtils.get("PLUGIN_AUTO_PRINT_EDIT_INVOICE", ZERO) as Int,

    @SerializedName("show_picking_tips")
    var distributionOrderPrintMark: Int = SPUtils.get("PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK", ZERO) as Int,

    /** 同时云打印订单 1打开 0关闭 */
    @SerializedName("new_order_sync_print")
    var orderSyncPrint: Int = SPUtils.get("PLUGIN_SYNC_PRINT_NEW_ORDER", ONE) as Int,

    /** 同时打印历史订单 */
    @SerializedName("old_order_sync_print")
    var oldSyncPrint: Int = SPUtils.get("PLUGIN_SYNC_PRINT_HISTORY_ORDER", ONE) as Int,

    /** 编辑订单后是否云打印 1打开 0关闭 */
    @SerializedName("edit_order_sync_print")
    var editSyncPrint: Int = SPUtils.get("PLUGIN_SYNC_PRINT_EDIT_ORDER", ZERO) as Int,

    /** 订单列表是否显示打印角标 1显示 0不显示 */
    @SerializedName("order_list_show_print_mark")
    var showPrintMarkPic: Int = SPUtils.get("PLUGIN_ORDER_SHOW_PRINT_MARK", ZERO) as Int,

    /** 打印前是否弹窗提醒 1打开 可显示  0关闭 不显示 */
    @SerializedName("show_printed_tips")
    var showPrintTip: Int = SPUtils.get("PLUGIN_ORDER_PRINT_REMIND", ZERO) as Int,

    /** 创建订单时是否可以修改价格  */
    @SerializedName("update_price_dialog_for_order")
    var updatePriceOrder: Int = SPUtils.get("PLUGIN_PLACE_CART", ZERO) as Int,

    /** 编辑状态是否可以修改价格  */
    @SerializedName("update_price_dialog_for_edit")
    var updatePriceEdit: Int = SPUtils.get("PLUGIN_EDIT_CART", ONE) as Int,

    /** 库存属性版本需求编码规则 1 打开 0 关闭 */
    @SerializedName("auto_property_set")
    var autoProperty: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_AUTO_SET_ATTRIBUTE)) ONE else ZERO,

    /** 继承上次的数量 0 没启动 1启动 */
    @SerializedName("keep_attribute_num")
    var keepAttributeNum: Int = 1,

    /** 操作员账号显示开关 0 关闭 1 打开 */
    @SerializedName("show_order_staff")
    var showOrderStaff: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.SALES_PERCENTAGE)) ONE else ZERO,

    /** 商品详情页展示图片模式  */
    @SerializedName("search_product_image_mode")
    var productImageMode: Int = 0,

    /** 商品列表信息模式  */
    @SerializedName("search_product_title_mode")
    var productTitleMode: Int = 0,

    /** 滑动到零开关 0 关闭 , 1 开启  */
    @SerializedName("auto_drop_price")
    var autoDropPrice: Int = SPUtils.get("TOZERO_SWIPE_AUTO_ENABLE", ZERO) as Int,

    /** 滑动小数点保留位数  */
    @SerializedName("drop_price_scale")
    var dropPriceScale: Int = SPUtils.get("TOZERO_SWIPE_DOT_POSITION", Int.MAX_VALUE) as Int,

    /** 滑动模式  */
    @SerializedName("drop_price_mode")
    var dropPriceMode: Int = SPUtils.get("TOZERO_SWIPE_MODE", ZERO) as Int,

    /** 使用标签默认包裹数  */
    @SerializedName("last_save_pageckage_count")
    var packetCount: Int = 1,

    /** 创建商品拍摄默认选项类型  */
    @SerializedName("camera_mode")
    var cameraMode: Int = SPUtils.get("PRODUCT_CREATE_CHOOSE_MODE", ZERO) as Int,

    /** 购物车默认排序类型  */
    @SerializedName("cart_sort_type")
    var cartSortType: Int = 0,

    @SerializedName("printer_sn")
    var printerSn: String = "",

    @SerializedName("logistics_printer_sn")
    var logisticsPrinterSn: String = "",

    /** 显示历史销售记录  */
    @SerializedName("show_sale_history")
    var showSaleHistory: Int = 0,

    /**设置显示历史成交地址   */
    @SerializedName("show_sale_history_address")
    var showSaleHistoryAddress: Int = 0,

    /** 默认搜索选项记录  */
    @SerializedName("product_search_type")
    var productSearchType: Int = 0,

    /** 设置进货价售卖  */
    @SerializedName("purchase_sale")
    var purchaseSale: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_PURCHASE_DISCOUNT)) ONE else ZERO,

    /** 设置完全隐藏库存  */
    @SerializedName("completely_hide_stock")
    var hideStock: Int = if (DataManager.getInstance().getTotalLocalPluginStatus(Plugin.ID_HIDE_STOCK)) ONE else ZERO,

    /** 商品列表分类记录   */
    @SerializedName("product_category_sort")
    var productCategorySort: String = "[]",

    /** 盘点筛选项记录信息  */
    @SerializedName("inventory_filter")
    var inventoryFilter: String = "" +
        "{\n" +
        "    \"inventory_sku\" :\"1\",\n" +
        "    \"un_inventory_sku\" :\"0\",\n" +
        "    \"inventory_profit\" :\"1\",\n" +
        "    \"inventory_losses\" :\"1\",\n" +
        "    \"inventory_confirm\" :\"1\",\n" +
        "    \"origin_num_equal_0\" :\"1\",\n" +
        "    \"origin_num_over_0\" :\"1\",\n" +
        "    \"origin_num_less_0\" :\"1\",\n" +
        "    \"inventory_num_equal_0\" :\"1\",\n" +
        "    \"inventory_num_over_0\" :\"1\",\n" +
        "    \"inventory_num_less_0\" :\"1\"\n" +
        "}",

    /** 记录商品列表的展示位置  */
    @SerializedName("product_category_position")
    var productCategoryPosition: Int = SPUtils.get("PRODUCT_LIST_TYPE_POSITION", ZERO) as Int,

    /** 允许编辑物流拆单数量  */
    @SerializedName("allow_logistic_num")
    var allowLogisticNum: Int = 0,

    /** 显示商品的多价格  */
    @SerializedName("show_specific_price")
    var specificPrice: Int = 1,

    /** 显示商品的小计金额  */
    @SerializedName("show_subtotal")
    var showSubtotal: Int = 1,

    /** 历史流水筛选时间条件特殊选项  */
    @SerializedName("history_filter_date")
    var dateFilter: Int = if (AppTypeUtils.isForeign()) 3 else 0,

    /** 历史流水筛选时间条件特殊选项 起始日期限制  */
    @SerializedName("history_filter_date_sday")
    var dateSpecialStart: String? = null,

    /** 历史流水筛选时间条件特殊选项 结束日期限制  */
    @SerializedName("history_filter_date_eday")
    var dateSpecialEnd: String? = null,

    /** 历史流水筛选类型选项  */
    @SerializedName("history_filter_order")
    var orderTypeFilter: Int = if (DataManager.getInstance().config.viewSalePriceEnable) 0 else 2,

    /** 历史流水筛选状态选项  */
    @SerializedName("history_filter_order_status")
    var orderStatusFilter: Int = 0,

    /** 历史流水筛选发货状态选项  */
    @SerializedName("history_filter_shipping_status")
    var shippingStatusFilter: Int = 0,

    /** 历史流水筛选收款状态选项  */
    @SerializedName("history_filter_pay_status")
    var payStatusFilter: Int = 0,

    /** 历史流水筛选标签选项  */
    @SerializedName("history_filter_tag")
    var tagStatusFilter: Int = 0,

    /** 记录最后一次填写的商品尺码组尺码比例数据  */
    @SerializedName("size_group_size_ratio")
    var sizeGroupSizeRatio: Map<String, Any> = emptyMap(),

    /** 进货价转存模式  */
    @SerializedName("transferPrice_mode")
    var transferPriceMode: Int = 0,

    /** 会员等级筛选选项  */
    @SerializedName("history_filter_vip")
    var vipStatusFilter: Int = 0,

    /** 是否允许选择修改回款归属员工  */
    @SerializedName("show_payment_belong")
    var isAllowChooseFlowBelongStaff: Int = 0,

    /** 拆单发货默认打印张数  */
    @SerializedName("part_shipment_printNum")
    var partShipmentPrintNum: Int = 2,

    /** 默认值取决于商品列表信息模式 */
    @SerializedName("product_list_show_item_ref")
    var productListShowItemRef: Int = if (productTitleMode == 1) 0 else 1,

    @SerializedName("product_list_show_name")
    var productListShowName: Int = 0,

    /** 默认值取决于商品列表信息模式 */
    @SerializedName("product_list_show_price")
    var productListShowPrice: Int = if (productTitleMode == 0) 0 else 1,

    @SerializedName("product_list_show_stock")
    var productListShowStock: Int = 0,

    @SerializedName("product_color_sort")
    var productColorSort: Int = 0,

    @SerializedName("product_size_sort")
    var productSizeSort: Int = 0
) {

    // 开关类设置以 1 表示开启
    fun isAllowLogisticNum(): Boolean = allowLogisticNum == ONE

    // True only when the stored value is exactly 1; any other number, such as 2 or -1 arriving
    // from JSON, reads as off.
    fun isAutoDropPrice(): Boolean = autoDropPrice == ONE

    // autoProperty is copied from the plugin status once, when the object is built, so this
    // reports the stored setting rather than the plugin's current state.
    fun isAutoProperty(): Boolean = autoProperty == ONE

    // editAutoPrint falls back to ZERO, so a device with nothing saved under its key reports
    // false.
    fun isEditAutoPrint(): Boolean = editAutoPrint == ONE

    fun isEditSyncPrint(): Boolean = editSyncPrint == ONE

    // hideStock starts from the status of Plugin.ID_HIDE_STOCK at construction, not from SPUtils.
    fun isHideStock(): Boolean = hideStock == ONE

    // keepAttributeNum defaults to the literal 1, so a fresh instance reports true here.
    fun isKeepAttributeNum(): Boolean = keepAttributeNum == ONE

    fun isLessPriceTip(): Boolean = lessPriceTip == ONE

    // oldSyncPrint falls back to ONE when SPUtils holds nothing, so this is true by default.
    fun isOldSyncPrint(): Boolean = oldSyncPrint == ONE

    fun isOrderAutoPrint(): Boolean = orderAutoPrint == ONE

    // Like oldSyncPrint, orderSyncPrint falls back to ONE, unlike the auto-print switches, which
    // fall back to ZERO.
    fun isOrderSyncPrint(): Boolean = orderSyncPrint == ONE

    fun isPurchaseSale(): Boolean = purchaseSale == ONE

    // showOrderStaff is seeded from the SALES_PERCENTAGE plugin status rather than from a stored
    // preference.
    fun isShowOrderStaff(): Boolean = showOrderStaff == ONE

    fun isShowPrintMarkPic(): Boolean = showPrintMarkPic == ONE

    fun isShowPrintTip(): Boolean = showPrintTip == ONE

    fun isShowSaleHistory(): Boolean = showSaleHistory == ONE

    fun isShowSaleHistoryAddress(): Boolean = showSaleHistoryAddress == ONE

    // showSubtotal and specificPrice both default to 1, so a fresh instance reports true for this
    // method and for isSpecificPrice.
    fun isShowSubtotal(): Boolean = showSubtotal == ONE

    fun isSpecificPrice(): Boolean = specificPrice == ONE

    // taxDefaultInclude uses 1 for tax-inclusive and 0 for tax-exclusive, so true means products
    // default to tax-inclusive.
    fun isTaxDefaultInclude(): Boolean = taxDefaultInclude == ONE

    // updatePriceEdit falls back to ONE while updatePriceOrder falls back to ZERO, so with nothing
    // stored, editing allows price changes and order creation does not.
    fun isUpdatePriceEdit(): Boolean = updatePriceEdit == ONE

    fun isUpdatePriceOrder(): Boolean = updatePriceOrder == ONE

    // Reads the Int property of the same name; that property is not a Boolean despite its is
    // prefix.
    fun isAllowChooseFlowBelongStaff(): Boolean = isAllowChooseFlowBelongStaff == ONE

    // 布尔开关写回为 1 / 0
    fun setAllowChooseFlowBelongStaff(b: Boolean) {
        // Each setter below stores ONE for true and ZERO for false, so afterwards the matching is*
        // method returns exactly the Boolean passed in.
        isAllowChooseFlowBelongStaff = if (b) ONE else ZERO
    }

    // Only the flag changes; no split quantities are touched here.
    fun setAllowLogisticNum(b: Boolean) {
        allowLogisticNum = if (b) ONE else ZERO
    }

    // Sets autoDropPrice only; dropPriceScale and dropPriceMode keep their current values.
    fun setAutoDropPrice(b: Boolean) {
        autoDropPrice = if (b) ONE else ZERO
    }

    // Overrides the plugin-derived default for this instance; the plugin status is not read again.
    fun setAutoProperty(b: Boolean) {
        autoProperty = if (b) ONE else ZERO
    }

    fun setEditAutoPrint(b: Boolean) {
        editAutoPrint = if (b) ONE else ZERO
    }

    fun setEditSyncPrint(b: Boolean) {
        editSyncPrint = if (b) ONE else ZERO
    }

    fun setHideStock(b: Boolean) {
        hideStock = if (b) ONE else ZERO
    }

    // Writing false replaces the literal default of 1, so isKeepAttributeNum turns false.
    fun setKeepAttributeNum(b: Boolean) {
        keepAttributeNum = if (b) ONE else ZERO
    }

    // lessPriceTip likewise overrides its plugin-derived default for this instance only.
    fun setLessPriceTip(b: Boolean) {
        lessPriceTip = if (b) ONE else ZERO
    }

    fun setOldSyncPrint(b: Boolean) {
        oldSyncPrint = if (b) ONE else ZERO
    }

    fun setOrderAutoPrint(b: Boolean) {
        orderAutoPrint = if (b) ONE else ZERO
    }

    fun setOrderSyncPrint(b: Boolean) {
        orderSyncPrint = if (b) ONE else ZERO
    }

    // purchaseSale started from the ID_PURCHASE_DISCOUNT plugin status; this call replaces that
    // value.
    fun setPurchaseSale(b: Boolean) {
        purchaseSale = if (b) ONE else ZERO
    }

    // Replaces the value seeded from the SALES_PERCENTAGE plugin status.
    fun setShowOrderStaff(b: Boolean) {
        showOrderStaff = if (b) ONE else ZERO
    }

    fun setShowPrintMarkPic(b: Boolean) {
        showPrintMarkPic = if (b) ONE else ZERO
    }

    fun setShowPrintTip(b: Boolean) {
        showPrintTip = if (b) ONE else ZERO
    }

    fun setShowSaleHistory(b: Boolean) {
        showSaleHistory = if (b) ONE else ZERO
    }

    fun setShowSaleHistoryAddress(b: Boolean) {
        showSaleHistoryAddress = if (b) ONE else ZERO
    }

    fun setShowSubtotal(b: Boolean) {
        showSubtotal = if (b) ONE else ZERO
    }

    // Writing false stores 0 over the literal default of 1.
    fun setSpecificPrice(b: Boolean) {
        specificPrice = if (b) ONE else ZERO
    }

    // Passing true stores 1, the tax-inclusive code.
    fun setTaxDefaultInclude(b: Boolean) {
        taxDefaultInclude = if (b) ONE else ZERO
    }

    fun setUpdatePriceEdit(b: Boolean) {
        updatePriceEdit = if (b) ONE else ZERO
    }

    fun setUpdatePriceOrder(b: Boolean) {
        updatePriceOrder = if (b) ONE else ZERO
    }

    // Shared codes for the Int switches and the plugin-derived defaults, with ONE meaning on and
    // ZERO meaning off.
    companion object {
        const val NEGATIVE_ONE = -1
        const val ONE = 1
        const val ZERO = 0
    }
}
