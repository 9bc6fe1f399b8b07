/*
 * Reads and writes the current user's local settings, which are held as strings in the object
 * returned by DataCenterManager.getUserSettingObject(). Callers use UI-facing setting names or
 * plugin ids, and the helper maps them to storage keys through paired set/get tables. Numbers are
 * written with toString() and read back with getInt; plugin switches go through setOpen/isOpen.
 * The order filter is loaded from nine keys, changed by a section list, and written back under the
 * same keys. The Flutter bridge methods return maps that carry a "status" entry.
 */
package net.selderix.mcxd.sp

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.L
import kotlin.math.roundToLong
import net.selderix.mcxd.bean.InventoryFilter
import net.selderix.mcxd.bean.LocalSetting
import net.selderix.mcxd.bean.ProductCategory
import net.selderix.mcxd.bean.Section
import net.selderix.mcxd.bean.TransferPrice
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.gmbase.bean.GMBaseObject
import net.selderix.mcxd.ui.module.main.filter.OrderFilter
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * 给移动端读写本地配置
 */
object LocalSettingHelper {

    /**
     * 含小数点的数值字符串四舍五入为整数字符串，解析失败时返回null
     */
    private fun checkDate(str: String?): String? {
        if (!str.isNullOrEmpty() && str.contains(".")) {
            var result: String? = null
            try {
                result = str.toDouble().roundToLong().toString()
            } catch (e: Exception) {
            }
            return result
        }
        return str
    }

    /**
     * Reads the same key that getOrderFilter loads into vipStatusFilter, so it gives that one
     * value without building the whole filter.
     */
    fun getOrderVipFilter(): Int {
        return DataCenterManager.getUserSettingObject().getInt("history_filter_vip")
    }

    /**
     * Builds a fresh OrderFilter from the nine keys that setOrderFilter writes, so a save followed
     * by a load gives back the same values. The two custom-date bounds are read as raw strings
     * with get; every other field is read with getInt.
     */
    fun getOrderFilter(): OrderFilter {
        val sp = DataCenterManager.getUserSettingObject()
        val orderFilter = OrderFilter()
        orderFilter.apply {
            dateFilter = sp.getInt("history_filter_date")
            dateSpecialStart = sp.get("history_filter_date_sday")
            dateSpecialEnd = sp.get("history_filter_date_eday")
            orderTypeFilter = sp.getInt("history_filter_order")
            orderStatusFilter = sp.getInt("history_filter_order_status")
            shippingStatusFilter = sp.getInt("history_filter_shipping_status")
            payStatusFilter = sp.getInt("history_filter_pay_status")
            vipStatusFilter = sp.getInt("history_filter_vip")
            tagStatusFilter = sp.getInt("history_filter_tag")
        }
        L.i("orderFilter get $orderFilter")
        return orderFilter
    }

    /**
     * The stored filter is loaded first and the section list is applied on top of it. Any field
     * that translateSectionListToOrderFilter leaves alone therefore keeps its saved value when the
     * result is written back.
     */
    fun updateOrderFilter(sectionList: List<Section>) {
        getOrderFilter().apply {
            translateSectionListToOrderFilter(sectionList)
        }.also {
            // Persists the updated filter under the same keys that getOrderFilter reads, so the
            // next load reflects this update.
            setOrderFilter(orderFilter = it)
        }
    }

    fun setOrderFilter(orderFilter: OrderFilter) {
        // Each Int field is stored as its decimal string so getInt can read it back. The date
        // bounds are stored exactly as held by the filter.
        DataCenterManager.getUserSettingObject().apply {
            set("history_filter_date",orderFilter.dateFilter.toString())
            set("history_filter_date_sday",orderFilter.dateSpecialStart)
            set("history_filter_date_eday",orderFilter.dateSpecialEnd)
            set("history_filter_order",orderFilter.orderTypeFilter.toString())
            set("history_filter_order_status",orderFilter.orderStatusFilter.toString())
            set("history_filter_shipping_status",orderFilter.shippingStatusFilter.toString())
            set("history_filter_pay_status",orderFilter.payStatusFilter.toString())
            set("history_filter_vip",orderFilter.vipStatusFilter.toString())
            set("history_filter_tag",orderFilter.tagStatusFilter.toString())
        }
        // The filter is logged after the write, so the log shows what was just persisted.
        L.i("orderFilter set $orderFilter")
    }

    /**
     * The eleven inventory keys are copied into an InventoryFilter and then turned into a
     * HashMap<String, String>. The map is keyed by the names the filter serializes to.
     */
    fun getInventoryFilter(): HashMap<String, String> {
        // The explicit GMBaseObject<String> type shows that the store's values are strings, which
        // is why every field here is read with get and not getInt.
        val sp: GMBaseObject<String> = DataCenterManager.getUserSettingObject()
        val inventoryFilter = InventoryFilter()
        inventoryFilter.apply {
            inventory_confirm = sp.get("inventory_confirm")
            inventory_losses = sp.get("inventory_losses")
            inventory_num_equal_0 = sp.get("inventory_num_equal_0")
            inventory_num_less_0 = sp.get("inventory_num_less_0")
            inventory_num_over_0 = sp.get("inventory_num_over_0")
            inventory_profit = sp.get("inventory_profit")
            inventory_sku = sp.get("inventory_sku")
            origin_num_equal_0 = sp.get("origin_num_equal_0")
            origin_num_less_0 = sp.get("origin_num_less_0")
            origin_num_over_0 = sp.get("origin_num_over_0")
            un_inventory_sku = sp.get("un_inventory_sku")
        }

        // The object is serialized to JSON and parsed back to produce a flat map. The anonymous
        // TypeToken subclass keeps the generic HashMap<String, String> type available to Gson at
        // runtime.
        return JsonUtils.getGson().fromJson(
                JsonUtils.getInstance().objectToJson(inventoryFilter),
                object : TypeToken<HashMap<String, String>>() {}.type
            )
    }


    fun setOrderCategories(categories: List<ProductCategory>) {
        // The whole category list is stored as one JSON string. getOrderCategories hands back that
        // raw string, so callers must parse it themselves.
        DataCenterManager.getUserSettingObject().set("product_category_sort",JsonUtils.getInstance().objectToJson(categories))


    }

    fun getOrderCategories(): String {
        // Returns the exact JSON text written by setOrderCategories; no parsing is done here.
        return DataCenterManager.getUserSettingObject().get("product_category_sort")

    }

    fun setProductColorSort(sort: Int) {
        // The key "product_color_sort" is separate from "product_color_sort_type", which
        // setLocalKeySetting writes for "PLUGIN_PRODUCT_COLOR_SORT_MODE".
        DataCenterManager.getUserSettingObject().set("product_color_sort",sort.toString())

    }

    fun getProductColorSort(): Int {
        // Reads back the value stored by setProductColorSort through getInt.
        return DataCenterManager.getUserSettingObject().getInt("product_color_sort")

    }

    fun getShipmentPrintNum(): Int {
        // Reads the count written by setShipmentPrintNum under the same key.
        return DataCenterManager.getUserSettingObject().getInt("part_shipment_printNum")

    }

    fun setShipmentPrintNum(num: Int) {
        // The count is stored as a decimal string so that getShipmentPrintNum can read it with
        // getInt.
        DataCenterManager.getUserSettingObject().set("part_shipment_printNum",num.toString())

    }

    fun getSearchKeyBoardMode(): Int {
        // Uses the storage key that setLocalKeySetting writes for "PLUGIN_KEYBOARD_MODE", so it
        // sees values saved through that name.
        return DataCenterManager.getUserSettingObject().getInt("search_keyboard_mode")

    }

    fun setDefaultPrinterSN(sn: String) {
        // The default printer serial has its own key, separate from the logistics printer's key.
        DataCenterManager.getUserSettingObject().set("printer_sn",sn)

    }

    fun getDefaultPrinterSN(): String {
        // Returns the serial stored by setDefaultPrinterSN.
        return DataCenterManager.getUserSettingObject().get("printer_sn")

    }

    fun setLogisticsPrinterSN(sn: String) {
        // The logistics printer serial is stored apart from the default printer serial, so each
        // can be set on its own.
        DataCenterManager.getUserSettingObject().set("logistics_printer_sn",sn)

    }

    fun getLogisticsPrinterSN(): String {
        // Returns the serial stored by setLogisticsPrinterSN.
        return DataCenterManager.getUserSettingObject().get("logistics_printer_sn")

    }

    fun getLocalSettingMap(): Map<String,String> {
        // Returns the store's whole key/value map. getFlutterLocalSetting reads single entries
        // from the same map.
        return DataCenterManager.getUserSettingObject().getData()
    }

    fun setLocalSettingMap(
        key:String,value: Any) {
        // The key is stored as given, with none of setLocalKeySetting's mapping. Passing
        // "CART_SORT_TYPE" here writes that literal key, not "cart_sort_type". Any value is saved
        // as its toString() text.
        DataCenterManager.getUserSettingObject().set(key,value.toString())
    }

    /**
     * 本地配置插件的开关
     */
    fun setLocalPluginSetting(pluginId: Int, select: Boolean) {
        // This set of plugin ids must match the one in getLocalPluginSetting, or a switch would be
        // saved under one key and read from another.
        val sp = DataCenterManager.getUserSettingObject()

        // Each listed plugin id maps to one on/off key. An id not listed matches no branch, so
        // nothing is written.
        when (pluginId) {
            Plugin.ID_SHOW_PRICE_MODE ->{
                sp.setOpen("show_specific_price", select)
            }

            Plugin.SALES_PERCENTAGE ->{
                sp.setOpen("show_order_staff", select)
            }

            Plugin.ID_DEFAULT_TAX_INCLUDED ->{
                sp.setOpen("default_tax", select)
            }

            Plugin.FLOW_BELONG_STAFF ->{
                sp.setOpen("show_payment_belong", select)
            }

            Plugin.ID_PURCHASE_DISCOUNT ->{
                sp.setOpen("purchase_sale", select)
            }

            Plugin.ID_AUTO_SET_ATTRIBUTE ->{
                sp.setOpen("auto_property_set", select)
            }

            Plugin.ID_HIDE_STOCK ->{
                sp.setOpen("completely_hide_stock", select)
            }

            Plugin.ID_BELOW_PURCHASE ->{
                sp.setOpen("less_price_tip", select)
            }
        }
    }

    fun getLocalPluginSetting(pluginId: Int): Boolean {
        val sp = DataCenterManager.getUserSettingObject()
        // Mirrors the table in setLocalPluginSetting. Any id without a mapping reports false
        // rather than reading a key.
        return when (pluginId) {
            Plugin.ID_SHOW_PRICE_MODE -> sp.isOpen("show_specific_price")
            Plugin.SALES_PERCENTAGE -> sp.isOpen("show_order_staff")
            Plugin.ID_DEFAULT_TAX_INCLUDED -> sp.isOpen("default_tax")
            Plugin.FLOW_BELONG_STAFF -> sp.isOpen("show_payment_belong")
            Plugin.ID_PURCHASE_DISCOUNT -> sp.isOpen("purchase_sale")
            Plugin.ID_AUTO_SET_ATTRIBUTE -> sp.isOpen("auto_property_set")
            Plugin.ID_HIDE_STOCK -> sp.isOpen("completely_hide_stock")
            Plugin.ID_BELOW_PURCHASE -> sp.isOpen("less_price_tip")
            else -> false
        }
    }

    fun setLocalKeySettingEnable(key: String, enable: Boolean) {
        // The boolean is stored as 1 or 0 through setLocalKeySetting, so it passes through the
        // same name-to-key mapping as other numeric settings.
        setLocalKeySetting(key, if (enable) 1 else 0)
    }

    fun getLocalKeySettingEnable(key: String): Boolean {
        // Only a stored value of exactly 1 counts as enabled. The value 0, the reader's initial -1
        // and any other number all give false.
        return 1 == getLocalKeySetting(key)
    }

    fun setLocalKeySetting(key: String, position: Int) {
        // Each branch here must map a name to the same storage key as the matching branch in
        // getLocalKeySetting. Otherwise a value saved under one key would be read from another.
        val sp = DataCenterManager.getUserSettingObject()
        // Some request names differ from their storage keys, and some cross over.
        // "show_sale_history_sku_remark" writes "search_product_stock_show_mode", while
        // "SHOW_SKU_REMARK" writes "show_sale_history_sku_remark". Passing a storage key as the
        // name therefore may not reach that key.
        when (key) {
            "SHOW_CART_SUBTOTAL" -> {
                sp.set("show_subtotal", position.toString())
            }
            "CART_SORT_TYPE" -> {
                sp.set("cart_sort_type", position.toString())
            }
            "SHOW_CUSTOMER_INFO" -> {
                sp.set("show_sale_history_address", position.toString())
            }
            "SHOW_SALE_HISTORY_KEY" -> {
                sp.set("show_sale_history", position.toString())
            }
            "show_sale_history_sku_remark" -> {
                sp.set("search_product_stock_show_mode", position.toString())
            }
            "PRODUCT_SEARCH_MODULE" -> {
                sp.set("product_search_type", position.toString())
            }
            "PLUGIN_KEYBOARD_MODE" -> {
                sp.set("search_keyboard_mode", position.toString())
            }
            "PRODUCT_LIST_SHOW_ITEM_REF"->{
                sp.set("product_list_show_item_ref",position.toString())
            }

            "PRODUCT_LIST_SHOW_NAME" -> {
                sp.set("product_list_show_name",position.toString())
            }
            "PRODUCT_LIST_SHOW_MODE" -> {
                sp.set("search_product_image_mode", position.toString())
            }
            "PLUGIN_PRODUCT_SEARCH_MODE" -> {
                sp.set("search_show_mode", position.toString())
            }
            "PRODUCT_LIST_TYPE_POSITION" -> {
                sp.set("product_category_position", position.toString())
            }
            "PRODUCT_NUMBER_OR_PRICE" -> {
                sp.set("search_product_title_mode", position.toString())
            }
            "PLUGIN_PLACE_CART" -> {
                sp.set("update_price_dialog_for_order", position.toString())
            }
            "PLUGIN_EDIT_CART" -> {
                sp.set("update_price_dialog_for_edit", position.toString())
            }

            "PRODUCT_CREATE_CHOOSE_MODE" -> {
                sp.set("camera_mode", position.toString())
            }
            "PLUGIN_AUTO_PRINT_CREATE_ORDER"->{
                sp.set("new_order_auto_print",position.toString())
            }
            "PLUGIN_AUTO_PRINT_EDIT_ORDER" -> {
                sp.set("edit_order_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_CREATE_INVOICE" -> {
                sp.set("new_invoice_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_EDIT_INVOICE" -> {
                sp.set("edit_invoice_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_CREATE_WAY_BILL" -> {
                sp.set("new_way_bill_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_EDIT_WAY_BILL" -> {
                sp.set("edit_way_bill_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_CREATE_PICK_LIST" -> {
                sp.set("new_picking_auto_print", position.toString())
            }
            "PLUGIN_AUTO_PRINT_EDIT_PICK_LIST" -> {
                sp.set("edit_picking_auto_print", position.toString())
            }
            "logistic_order_num_switch" ->{
                sp.set("allow_logistic_num",position.toString())
            }

            "PRODUCT_KEEP_ATTRIBUTE_NUM" -> {
                sp.set("keep_attribute_num",position.toString())
            }
            "item_quantity_keyboard" -> {
                sp.set("item_quantity_keyboard",position.toString())
            }
            "PLUGIN_PRODUCT_SEARCH_SHOW_STOCK"->{
                sp.set("search_show_stock",position.toString())
            }
            "product_list_stock_show_mode" -> {
                sp.set("product_list_stock_show_mode",position.toString())
            }
            "PRODUCT_LIST_SHOW_STOCK" -> {
                sp.set("product_list_show_stock", position.toString())
            }
            "PRODUCT_LIST_SHOW_PRICE" -> {
                sp.set("product_list_show_price", position.toString())
            }
            "PLUGIN_PRODUCT_SEARCH_SHOW_PRICE"->{
                sp.set("search_show_price", position.toString())
            }

            "TOZERO_SWIPE_MODE" ->{
                sp.set("drop_price_mode", position.toString())
            }
            "TOZERO_SWIPE_AUTO_ENABLE" ->{
                sp.set("auto_drop_price", position.toString())
            }
            "NEW_PRODUCT_PACKET"->{
                sp.set("last_save_pageckage_count",position.toString())
            }
            "TOZERO_SWIPE_DOT_POSITION"->{
                sp.set("drop_price_scale",position.toString())
            }

            "PLUGIN_ORDER_PRINT_REMIND" -> {
                sp.set("show_printed_tips", position.toString())
            }

            "PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK" -> {
                sp.set("show_picking_tips", position.toString())
            }
            "PLUGIN_PRODUCT_COLOR_SORT_MODE" -> {
                sp.set("product_color_sort_type", position.toString())
            }

            "PLUGIN_SYNC_PRINT_NEW_ORDER" -> {
                sp.set("new_order_sync_print", position.toString())
            }
            "PLUGIN_SYNC_PRINT_EDIT_ORDER" -> {
                sp.set("edit_order_sync_print", position.toString())
            }
            "PLUGIN_SYNC_PRINT_HISTORY_ORDER" -> {
                sp.set("old_order_sync_print", position.toString())
            }
            "product_detail_stock_show_mode" -> {
                sp.set("product_detail_stock_show_mode", position.toString())
            }
            "PLUGIN_PRODUCT_SEARCH_RESULT_MODE" -> {
                sp.set("search_result_order", position.toString())
            }
            "PLUGIN_CODE_KEYBOARD_MODE" -> {
                sp.set("barcode_keyboard_mode", position.toString())
            }
            "SHOW_SKU_REMARK" -> {
                sp.set("show_sale_history_sku_remark", position.toString())
            }
            "PLUGIN_ORDER_SHOW_PRINT_MARK" -> {
                sp.set("order_list_show_print_mark", position.toString())
            }
            else -> {
                // Names with no mapping are stored under their own text. For names that already
                // equal their storage key, such as "item_quantity_keyboard", this gives the same
                // result as the explicit branch.
                sp.set(key, position.toString())
            }
        }
    }

    /**
     * 获取键配置的字段值
     */
    fun getLocalKeySetting(key: String): Int {
        // Mapping table mirrored from setLocalKeySetting, so a value written there under a request
        // name is read back from the same storage key.
        val sp = DataCenterManager.getUserSettingObject()
        // The starting -1 is never returned, because every branch, including else, assigns the
        // result of getInt. The value is whatever getInt yields for the mapped key.
        var value = -1
        when (key) {
            "SHOW_CART_SUBTOTAL" -> {
                value = sp.getInt("show_subtotal")
            }
            "CART_SORT_TYPE" -> {
                value = sp.getInt("cart_sort_type")
            }
            "SHOW_CUSTOMER_INFO" -> {
                value = sp.getInt("show_sale_history_address")
            }
            "SHOW_SALE_HISTORY_KEY" -> {
                value = sp.getInt("show_sale_history")
            }
            "item_quantity_keyboard"->{
                value = sp.getInt("item_quantity_keyboard")
            }
            "PRODUCT_LIST_SHOW_NAME" ->{
                value = sp.getInt("product_list_show_name")
            }

            "product_detail_stock_show_mode"-> {
                value = sp.getInt("product_detail_stock_show_mode")
            }
            "show_sale_history_sku_remark" -> {
                // Reads "search_product_stock_show_mode" for this request name, the same key that
                // setLocalKeySetting writes for it.
                value = sp.getInt("search_product_stock_show_mode")
            }
            "PRODUCT_SEARCH_MODULE"-> {
                value = sp.getInt("product_search_type")
            }
            "PRODUCT_LIST_SHOW_ITEM_REF"->{
                value = sp.getInt("product_list_show_item_ref")
            }
            "SHOW_SKU_REMARK" -> {
                // "SHOW_SKU_REMARK" reads the storage key that shares its text with the request
                // name handled above.
                value = sp.getInt("show_sale_history_sku_remark")
            }
            "PRODUCT_LIST_SHOW_MODE" -> {
                value = sp.getInt("search_product_image_mode")
            }
            "PLUGIN_PRODUCT_SEARCH_MODE" -> {
                value = sp.getInt("search_show_mode")
            }
            "PRODUCT_LIST_TYPE_POSITION" -> {
                value = sp.getInt("product_category_position")
            }
            "PRODUCT_NUMBER_OR_PRICE" -> {
                value = sp.getInt("search_product_title_mode")
            }
            "PLUGIN_PLACE_CART" -> {
                value = sp.getInt("update_price_dialog_for_order")
            }
            "PLUGIN_EDIT_CART" -> {
                value = sp.getInt("update_price_dialog_for_edit")
            }

            "PRODUCT_CREATE_CHOOSE_MODE" -> {
                value = sp.getInt("camera_mode")
            }

            //自动打印相关

            "PLUGIN_AUTO_PRINT_CREATE_ORDER"->{
                value = sp.getInt("new_order_auto_print")
            }
            "PLUGIN_AUTO_PRINT_EDIT_ORDER" -> {
                value = sp.getInt("edit_order_auto_print")
            }
            "PLUGIN_AUTO_PRINT_CREATE_INVOICE" -> {
                value = sp.getInt("new_invoice_auto_print")
            }
            "PLUGIN_AUTO_PRINT_EDIT_INVOICE" -> {
                value = sp.getInt("edit_invoice_auto_print")
            }

            "PLUGIN_AUTO_PRINT_CREATE_WAY_BILL" -> {
                value = sp.getInt("new_way_bill_auto_print")
            }
            "PLUGIN_AUTO_PRINT_EDIT_WAY_BILL" -> {
                value = sp.getInt("edit_way_bill_auto_print")
            }
            "PLUGIN_AUTO_PRINT_CREATE_PICK_LIST" -> {
                value = sp.getInt("new_picking_auto_print")
            }
            "PLUGIN_AUTO_PRINT_EDIT_PICK_LIST" -> {
                value = sp.getInt("edit_picking_auto_print")
            }
            "logistic_order_num_switch" ->{
                value = sp.getInt("allow_logistic_num")
            }

            "PRODUCT_KEEP_ATTRIBUTE_NUM" ->{
                value = sp.getInt("keep_attribute_num")
            }

            "PLUGIN_PRODUCT_COLOR_SORT_MODE" -> {
                value = sp.getInt("product_color_sort_type")
            }

            "PLUGIN_SYNC_PRINT_NEW_ORDER" -> {
                value = sp.getInt("new_order_sync_print")
            }
            "PLUGIN_SYNC_PRINT_EDIT_ORDER" -> {
                value = sp.getInt("edit_order_sync_print")
            }
            "PLUGIN_SYNC_PRINT_HISTORY_ORDER" -> {
                value = sp.getInt("old_order_sync_print")
            }

            "PLUGIN_PRODUCT_SEARCH_SHOW_STOCK"->{
                value = sp.getInt("search_show_stock")
            }
            "product_list_stock_show_mode" -> {
                value = sp.getInt("product_list_stock_show_mode")
            }

            "PRODUCT_LIST_SHOW_STOCK" -> {
                value = sp.getInt("product_list_show_stock")
            }
            "PRODUCT_LIST_SHOW_PRICE" -> {
                value = sp.getInt("product_list_show_price")
            }
            "PLUGIN_PRODUCT_SEARCH_SHOW_PRICE"->{
                value = sp.getInt("search_show_price")
            }

            "TOZERO_SWIPE_MODE" -> {
                value = sp.getInt("drop_price_mode")
            }
            "TOZERO_SWIPE_AUTO_ENABLE" -> {
                value = sp.getInt("auto_drop_price")
            }
            "NEW_PRODUCT_PACKET" -> {
                value  = sp.getInt("last_save_pageckage_count")
            }
            "TOZERO_SWIPE_DOT_POSITION" ->{
                value = sp.getInt("drop_price_scale")
            }

            "PLUGIN_ORDER_PRINT_REMIND" -> {
                value = sp.getInt("show_printed_tips")
            }

            "PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK" -> {
                value = sp.getInt("show_picking_tips")
            }

            "PLUGIN_ORDER_SHOW_PRINT_MARK" -> {
                value = sp.getInt("order_list_show_print_mark")
            }

            "PLUGIN_KEYBOARD_MODE"->{
                value = sp.getInt("search_keyboard_mode")
            }
            "PLUGIN_CODE_KEYBOARD_MODE"->{
                value = sp.getInt("barcode_keyboard_mode")
            }
            "PLUGIN_PRODUCT_SEARCH_RESULT_MODE" -> {
                value = sp.getInt("search_result_order")
            }
            else -> {
                // Unmapped names are read under their own text, matching the else branch of
                // setLocalKeySetting.
                value = sp.getInt(key)
            }

        }
        return value
    }


    /**
     * 转码配置
     */
    fun updateTransferPrice(setting: LocalSetting){
        // Only transferPriceMode from the setting is used. It is converted to the local mode by
        // TransferPrice and stored through MMKVHelper, not in the user setting object.
        MMKVHelper.setTransferSalePriceChoice(TransferPrice.transferNetModeIntoLocalMode(setting.transferPriceMode))
    }


    /**
     * 获取条码键盘模式
     */
    fun getBarKeyBoardMode(): Int {
        val sp = DataCenterManager.getUserSettingObject()
        // Reads the key that setLocalKeySetting writes for "PLUGIN_CODE_KEYBOARD_MODE".
        return sp.getInt("barcode_keyboard_mode")
    }

    /**
     * 保存配置项
     */
    fun newSetConfig(key: String, value: String) {
        // Writes the raw key and string unchanged. Unlike setLocalKeySetting, no request name is
        // mapped to a storage key.
        DataCenterManager.getUserSettingObject().set(key, value)
    }


    /**
     * flutter配置项
     */
    fun saveFlutterLocalSetting(map: Map<String, Any?>): Map<String, Any?> {
        // Only the "size_group_size_ratio" entry of the incoming map is used; all other entries
        // are ignored.
        val returnMap = LinkedHashMap<String, Any?>()
        val sp = DataCenterManager.getUserSettingObject()
        // The entry must be a map. If it is missing or null, casting to the non-null Map type
        // throws a NullPointerException, and any other type throws a ClassCastException, before
        // anything is stored.
        val size_group_size_ratio = GsonUtils.getInstance().toJson(map["size_group_size_ratio"] as Map<String, Any>)
        sp.set("size_group_size_ratio", size_group_size_ratio)
        // Status "1" is set only after the write, and this method produces no other status value.
        returnMap["status"] = "1"
        return returnMap
    }

    /**
     * flutter配置项
     */
    fun getFlutterLocalSetting(map: Map<String, String>): Map<String, Any> {
        val returnMap = LinkedHashMap<String, Any>()
        // A stored value is returned under the requested key, next to "status"; a key with no
        // stored value is left out.
        DataCenterManager.getUserSettingObject().getData()[map["key"]]?.let { returnMap[map["key"].toString()] = it }
        // Status is "1" whether or not a value was found, so callers tell a missing setting apart
        // by the absence of the requested key.
        returnMap["status"] = "1"
        return returnMap
    }

    fun getSearchShowMode(): Int {
        val sp = DataCenterManager.getUserSettingObject()
        // Reads the key that setLocalKeySetting writes for "PLUGIN_PRODUCT_SEARCH_MODE".
        return sp.getInt("search_show_mode")
    }

    fun getProductListShowCount(): Int {
        // Goes through getLocalKeySetting, so the mode is read from "search_product_image_mode".
        val showMode = getLocalKeySetting("PRODUCT_LIST_SHOW_MODE")

        // Turns the image mode into an item count: mode 1 gives 3 and mode 2 gives 2. Every other
        // value, such as 0 or a negative number from getInt, gives 4.
        val showCount: Int = when (showMode) {
            1 -> {
                3
            }
            2 -> {
                2
            }
            else -> {
                4
            }
        }

        return showCount
    }

}
