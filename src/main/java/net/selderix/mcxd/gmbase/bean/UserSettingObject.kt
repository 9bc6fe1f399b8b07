/*
 * Keeps one user's string-keyed settings on top of GMBaseObject and reads them back as text,
 * integers, longs or on/off switches. Reads go through get; when a stored value is empty or won't
 * parse, isOpen and getInt fall back to defaults. isOpen first checks attributeConfigKeyMap, whose
 * entries take their switch from DataCenterManager's attribute config array, and then
 * defaultOpenKeySet. Writes through set, setOpen and clearDefaultSupplier go to the synchronized
 * set override. That override refuses every write with an error log while isReadyUpdate is false,
 * so the flag must be true before any setting is saved.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.zennelia.common.utils.L
import net.selderix.mcxd.gmbase.DataCenterManager

class UserSettingObject : GMBaseObject<String>("user_setting_object") {

    /**
     * Gate checked by set: while false, every set call logs and returns false without reaching
     * super.set. It starts true, so writes are accepted until something clears it.
     */
    var isReadyUpdate = true

    /**
     * Keys that count as on when nothing usable is stored. For these, isOpen returns true on an
     * empty value and getInt returns 1 on an unparsable one. For example, an unset
     * PRODUCT_LIST_STOCK_SHOW_MODE reads as open and as 1.
     */
    private var defaultOpenKeySet: MutableSet<String> = mutableSetOf(
        SEARCH_PRODUCT_STOCK_SHOW_MODE,
        PRODUCT_DETAIL_STOCK_SHOW_MODE,
        PRODUCT_LIST_STOCK_SHOW_MODE,
        PART_SHIP_IS_PRINT_ALL_PRODUCT,
        PART_SHIP_IS_PRINT_TAG_BY_NUM,
        PRODUCT_DETAIL_SHOW_SOLD_OUT_MARK,
        SHOW_CREATE_GOODS_SUCCEED,
        TOTAL_DEBT_SHOW_DIVIDE,
        GOODS_DETAIL_SHOW_OPTION_STAFF
    )

    /**
     * Local key to attribute-config key whose switch becomes the default in isOpen. Only isOpen
     * consults it, so getInt on an unset SEARCH_PRODUCT_ADVANCE_MODE_2025 still returns 0, since
     * that key is not in defaultOpenKeySet.
     */
    private val attributeConfigKeyMap: Map<String, String> = mapOf(
        SEARCH_PRODUCT_ADVANCE_MODE_2025 to "sale_search_goods"
    )

    /**
     * Stores an empty string, so getDefaultSupplierId fails to parse and returns 0, and
     * hasDefaultSupplier becomes false. Like any write, this is refused while isReadyUpdate is
     * false.
     */
    fun clearDefaultSupplier() {
        set(DEFAULT_SUPPLIER_ID, "")
    }

    /**
     * Parses the stored text as a decimal long: "123" gives 123, while "" or "abc" throws
     * NumberFormatException and yields 0.
     */
    fun getDefaultSupplierId(): Long {
        return try {
            get(DEFAULT_SUPPLIER_ID).toLong()
        } catch (ignore: Exception) {
            // Also reached for any other exception thrown from get, so callers can't tell a
            // cleared supplier from a failed read.
            0L
        }
    }

    /**
     * Parses the stored text as an int: "2" gives 2; "" or "x" falls to the catch.
     */
    fun getInt(key: String): Int {
        return try {
            get(key).toInt()
        } catch (e: Exception) {
            // Default on parse failure: 1 for keys in defaultOpenKeySet, otherwise 0;
            // attributeConfigKeyMap is not consulted here.
            if (defaultOpenKeySet.contains(key)) "1".toInt() else "0".toInt()
        }
    }

    /**
     * Needs both the switch on and a positive id: an id stored as "-5" parses to -5 and makes this
     * false even with the switch open.
     */
    fun hasDefaultSupplier(): Boolean {
        return isOpen(IS_DEFAULT_SUPPLIER) && getDefaultSupplierId() > 0
    }

    /**
     * An empty value uses the defaults; any non-empty value is on only if it is exactly "1", so
     * "true", "2" or " 1" all read as off.
     */
    fun isOpen(key: String): Boolean {
        return if (get(key).isEmpty()) {
            // Attribute-backed keys take precedence over defaultOpenKeySet, so a key listed in
            // both would follow the attribute switch.
            val attributeKey = attributeConfigKeyMap[key]
            return if (attributeKey != null) {
                // The switch is read on each call, so an unset key follows whatever
                // DataCenterManager currently holds.
                DataCenterManager.getAttributeConfigArray().getSwitchByKey(attributeKey)
            } else {
                // Every other unset key is on only if listed in defaultOpenKeySet.
                defaultOpenKeySet.contains(key)
            }
        } else {
            "1" == get(key)
        }
    }

    /**
     * Writes "1" or "0", which isOpen reads back as true or false and getInt as 1 or 0. The result
     * of set is discarded, so a refused write is silent to the caller.
     */
    fun setOpen(key: String, open: Boolean) {
        set(key, if (open) "1" else "0")
    }

    /**
     * Synchronized on this instance, so concurrent set calls on the same object run one at a time;
     * the reads in this class take no lock.
     */
    @Synchronized
    override fun set(key: String, value: String): Boolean {
        // isReadyUpdate is read inside the lock, so a write already past this check completes even
        // if the flag is cleared meanwhile.
        return if (isReadyUpdate) {
            super.set(key, value)
        } else {
            // Logs an error with the rejected key and value. The value is not stored or queued,
            // and false tells the caller it was dropped.
            L.e("\u6570\u636e\u4e2d\u5fc3\u66f4\u65b0\u6587\u4ef6\u8fc7\u65e9,\u5e95\u5c42\u8fd8\u6ca1\u51c6\u5907\u597d\uff01\uff01\uff01user_setting_object key: $key value: $value")
            false
        }
    }

    /**
     * Key names for get, set, isOpen and getInt. Entries are matched by the string values, not by
     * the constant names.
     */
    companion object {

        /**
         * permission: show(是否显示购销价), view(查看购销价)
         */
        const val PURCHASE_SALE = "purchase_sale"

        /**
         * 在商品详情界面是否显示供货价
         */
        const val SHOW_PURCHASE = "show_purchase"

        /**
         * 在商品详情界面是否显示销售历史
         */
        const val SHOW_SALE_HISTORY = "show_sale_history"

        /**
         * 销售历史中的SKU备注信息开关
         */
        const val SHOW_SALE_HISTORY_SKU_REMARK = "show_sale_history_sku_remark"

        /**
         * 销售历史中的地址显示开关
         */
        const val SHOW_SALE_HISTORY_ADDRESS = "show_sale_history_address"

        /**
         * 制单人显示开关
         */
        const val PRE_ORDER_SHOW_STAFF = "pre_order_show_staff"

        /**
         * 销售详情中的制单人信息开关
         */
        const val SHOW_ORDER_STAFF = "show_order_staff"

        /**
         * 付款账户是否包含【所属】项
         */
        const val SHOW_PAYMENT_BELONG = "show_payment_belong"

        /**
         * Of these five detail options, only the staff one is in defaultOpenKeySet; the other four
         * read as off until set.
         */
        const val GOODS_DETAIL_SHOW_OPTION_STAFF = "goods_detail_show_option_staff"
        const val GOODS_DETAIL_SHOW_OPTION_CUSTOMER = "goods_detail_show_option_customer"
        const val GOODS_DETAIL_SHOW_OPTION_PURCHASE = "goods_detail_show_option_purchase"
        const val GOODS_DETAIL_SHOW_OPTION_SALE = "goods_detail_show_option_sale"
        const val GOODS_DETAIL_SHOW_OPTION_SUPPLIER = "goods_detail_show_option_supplier"

        /**
         * 打印相关
         */
        const val PRINTER_SN = "printer_sn"
        const val AUTO_DROP_PRICE = "auto_drop_price"
        const val DROP_PRICE_MODE = "drop_price_mode"
        const val DROP_PRICE_SCALE = "drop_price_scale"
        /**
         * The stored key is the exact string, including its mixed case, so changing any value here
         * changes which entry get and set address.
         */
        const val TRANSFER_PRICE_MODE = "transferPrice_mode"

        const val NEW_ORDER_AUTO_PRINT = "new_order_auto_print"
        const val OLD_ORDER_SYNC_PRINT = "old_order_sync_print"
        const val NEW_ORDER_SYNC_PRINT = "new_order_sync_print"
        const val NEW_PICKING_AUTO_PRINT = "new_picking_auto_print"
        const val NEW_WAY_BILL_AUTO_PRINT = "new_way_bill_auto_print"
        const val NEW_INVOICE_AUTO_PRINT = "new_invoice_auto_print"
        const val EDIT_ORDER_AUTO_PRINT = "edit_order_auto_print"
        const val EDIT_ORDER_SYNC_PRINT = "edit_order_sync_print"
        const val EDIT_PICKING_AUTO_PRINT = "edit_picking_auto_print"
        const val EDIT_WAY_BILL_AUTO_PRINT = "edit_way_bill_auto_print"
        const val EDIT_INVOICE_AUTO_PRINT = "edit_invoice_auto_print"
        const val SHOW_PRINT_MARK_PIC = "show_print_mark_pic"
        const val SHOW_PRINT_TAGPICKING = "show_print_tagPicking"
        const val SHOW_PRINT_TAGINVOICE = "show_print_tagInvoice"
        const val SHOW_PRINT_MARK = "show_print_mark"
        const val ORDER_LIST_SHOW_PRINT_MARK = "order_list_show_print_mark"
        const val PART_SHIPMENT_PRINTNUM = "part_shipment_printNum"
        const val PART_SHIP_IS_PRINT_TAG = "part_ship_is_print_tag"
        const val PART_SHIP_IS_PRINT_ORDER = "part_ship_is_print_order"
        /**
         * This key and the next are in defaultOpenKeySet and read as on when unset.
         */
        const val PART_SHIP_IS_PRINT_TAG_BY_NUM = "part_ship_is_print_tag_by_num"
        const val PART_SHIP_IS_PRINT_ALL_PRODUCT = "part_ship_is_print_all_product"
        const val LOGISTICS_PRINTER_SN = "logistics_printer_sn"

        /**
         * 商品创建成功照片入库提示
         */
        const val SHOW_CREATE_GOODS_SUCCEED = "show_create_goods_succeed"
        const val GOOD_PIC_OPTION = "good_pic_option"

        /*
        总欠款是否显示对冲金额
         */
        const val TOTAL_DEBT_SHOW_DIVIDE = "total_debt_show_divide"

        /**
         * 历史购销界面上方过滤条件
         */
        const val HISTORY_FILTER_ORDER = "history_filter_order"
        const val HISTORY_FILTER_PAY_STATUS = "history_filter_pay_status"
        const val HISTORY_FILTER_DATE = "history_filter_date"
        const val HISTORY_FILTER_TAG = "history_filter_tag"
        const val HISTORY_FILTER_ORDER_STATUS = "history_filter_order_status"
        const val HISTORY_FILTER_SHIPPING_STATUS = "history_filter_shipping_status"
        const val HISTORY_FILTER_VIP = "history_filter_vip"
        const val HISTORY_FILTER_DATE_SDAY = "history_filter_date_sday"
        const val HISTORY_FILTER_DATE_EDAY = "history_filter_date_eday"

        /**
         * 默认供货商设置
         */
        const val IS_DEFAULT_SUPPLIER = "is_default_supplier"
        /**
         * Holds the supplier id as decimal text for getDefaultSupplierId. Together with
         * IS_DEFAULT_SUPPLIER it drives hasDefaultSupplier.
         */
        const val DEFAULT_SUPPLIER_ID = "default_supplier_id"

        /**
         * 商品List样式
         */
        const val PRODUCT_LIST_SHOW_ITEM_REF = "product_list_show_item_ref"
        const val PRODUCT_LIST_SHOW_NAME = "product_list_show_name"
        const val PRODUCT_LIST_SHOW_STOCK = "product_list_show_stock"
        const val PRODUCT_LIST_SHOW_PRICE = "product_list_show_price"
        const val PRODUCT_CATEGORY_SORT = "product_category_sort"
        const val PRODUCT_SIZE_SORT = "product_size_sort"
        const val PRODUCT_COLOR_SORT = "product_color_sort"
        const val SIZE_GROUP_SIZE_RATIO = "size_group_size_ratio"
        const val PRODUCT_COLOR_SORT_TYPE = "product_color_sort_type"
        const val PRODUCT_POSITION_TAB = "product_position_tab"

        const val PRODUCT_SEARCH_TYPE = "product_search_type"

        //0 直接去掉
        // 1 自动补位
        // 2 空缺呈现
        const val UN_INVENTORY_SKU = "un_inventory_sku"

        /**
         * Listed in defaultOpenKeySet, so the mark shows by default until a "0" is stored.
         */
        const val PRODUCT_DETAIL_SHOW_SOLD_OUT_MARK = "product_detail_show_sold_out_mark"

        /*
        条码键盘录入模式
         */
        const val BARCODE_KEYBOARD_MODE = "barcode_keyboard_mode"
        const val BARCODE_FIXED_DISPLAY = "barcode_fixed_display"

        const val PROMOTION_SHARE_DISCOUNT_ENABLE = "promotion_share_discount_enable"
        const val PROMOTION_SHARE_DISCOUNT_LOCK = "promotion_share_discount_lock"

        const val ONLY_SHOW_REMAINING_PENDING = "only_show_remaining_pending"

        const val SHOW_PRINTED_TIPS = "show_printed_tips"

        const val LAST_SAVE_PAGECKAGE_COUNT = "last_save_pageckage_count"

        const val COMPLETELY_HIDE_STOCK = "completely_hide_stock"

        const val RFID_FIND_RATE = "rfid_find_rate"

        const val SHOW_SUBTOTAL = "show_subtotal"

        const val SHOW_INVOICE_TIPS = "show_invoice_tips"

        /**
         * picking status
         */
        const val SHOW_PICKING_TIPS = "show_picking_tips"

        /**
         * 记住所选店铺
         */
        const val SHOP_ID_REMEMBER = "shop_id_remember"
        const val SHOP_SWITCH_REMEMBER = "shop_switch_remember"

        /**
         * 搜索界面配置
         */
        const val SEARCH_PRODUCT_STOCK_SHOW_MODE = "search_product_stock_show_mode"
        /**
         * This key, the one above and the next are all in defaultOpenKeySet, so with nothing
         * stored isOpen is true and getInt is 1.
         */
        const val PRODUCT_DETAIL_STOCK_SHOW_MODE = "product_detail_stock_show_mode"
        const val PRODUCT_LIST_STOCK_SHOW_MODE = "product_list_stock_show_mode"
        const val SEARCH_KEYBOARD_MODE = "search_keyboard_mode"
        const val SEARCH_RESULT_ORDER = "search_result_order"
        const val SEARCH_FILTER_CONDITION = "search_filter_condition"

        /**
         * The constant name differs from the stored string; lookups use "show_order_qr_code".
         */
        const val SHOW_QR_CODE = "show_order_qr_code"

        const val CAMERA_MODE = "camera_mode"

        const val DEFAULT_PAYMENT = "default_payment"

        const val DEFAULT_TAX = "default_tax"

        const val ITEM_QUANTITY_KEYBOARD = "item_quantity_keyboard"

        const val RFID_ADD_TO_SHOP_CART_RATE = "rfid_add_to_shop_cart_rate"

        const val CART_SORT_TYPE = "cart_sort_type"
        const val DEFAULT_SCAN_SELECT = "default_scan_select"

        /*
        是否开启采购单自动填充开票信息
         */
        const val AUTO_PROPERTY_SET = "auto_property_set"
        const val NEW_PRODUCT_PACKET = "new_product_packet"

        /**
         * 商品搜索功能对应的管理后台key
         */
        const val SEARCH_PRODUCT_ADVANCE_MODE_2025 = "search_product_advance_mode_2025"

        /**
         * 商品卡片显示
         */
        const val SEARCH_SHOW_MODE = "search_show_mode"
        const val SEARCH_PRODUCT_IMAGE_MODE = "search_product_image_mode"
        const val SEARCH_SHOW_STOCK = "search_show_stock"
        const val SEARCH_SHOW_PRICE = "search_show_price"
        const val SEARCH_PRODUCT_TITLE_MODE = "search_product_title_mode"

        const val KEEP_ATTRIBUTE_NUM = "keep_attribute_num"

        const val LESS_PRICE_TIP = "less_price_tip"

        const val SHOW_SPECIFIC_PRICE = "show_specific_price"

        const val UPDATE_PRICE_DIALOG_FOR_EDIT = "update_price_dialog_for_edit"
        const val UPDATE_PRICE_DIALOG_FOR_ORDER = "update_price_dialog_for_order"

        const val SHOW_TICKET_QRCODE = "show_ticket_qrcode"

        const val INVENTORY_SKU = "inventory_sku"

        const val INVENTORY_CONFIRM = "inventory_confirm"

        const val SHOW_INVENTORY_RECORD = "show_inventory_record"

        const val ALLOW_LOGISTIC_NUM = "allow_logistic_num"

        const val DRAWER_ORDER_LIST = "drawer_order_list"

        /**
         * 商品管理后台标签对应的sp key
         */
        const val PRODUCT_CATEGORY_POSITION = "product_category_position"
        const val ORIGIN_NUM_LESS_0 = "origin_num_less_0"
        const val ORIGIN_NUM_EQUAL_0 = "origin_num_equal_0"
        const val ORIGIN_NUM_OVER_0 = "origin_num_over_0"
        const val INVENTORY_NUM_LESS_0 = "inventory_num_less_0"
        const val INVENTORY_NUM_EQUAL_0 = "inventory_num_equal_0"
        const val INVENTORY_NUM_OVER_0 = "inventory_num_over_0"
        const val INVENTORY_PROFIT = "inventory_profit"
        const val INVENTORY_LOSSES = "inventory_losses"
        const val SIDE_MENU_CUSTOMIZED_VIEWS_ANDROID = "side_menu_customized_views_android"
    }
}
