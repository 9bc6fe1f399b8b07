/*
 * Describes one configurable setting as a mutable holder of key, value, style and defaultValue,
 * and lists the setting keys and style names as string constants. A new instance has an empty key
 * and style and a null value and defaultValue, and the fields are filled by assigning them after
 * construction. Because value is typed Any?, whoever reads it must check or cast it to the type it
 * expects. Keys are plain strings, so a stored key matches a constant only when it is spelled and
 * cased exactly the same.
 */
package com.solriro.common.gmbase.objects

/**
 * 功能类型
 */
class AttributeConfig {
    /**
     * Every entry is a const val, so its string is copied into calling code at compile time.
     * Changing a value means rebuilding every module that uses it, and the values can serve as
     * when-branch labels.
     */
    companion object {
        /**
         * 木有值
         */
        const val STYLE_SWITCH = "switch"

        /**
         * 单选
         */
        const val STYLE_SELECT = "select"

        /**
         * 多选
         */
        const val STYLE_MULTI_SELECT = "multi_select"

        /**
         * 庫存設置
         */
        const val INVENTORY_SETTING = "inventory_setting"

        /**
         * vipsystem 是否允許修改單據
         */
        const val VIP_SYSTEM_EDIT_DOC = "vip_system_edit_doc"

        /**
         * 商品默認單位
         */
        const val GOODS_DEFAULT_UNIT = "goods_default_unit"

        /**
         * 默認銷售
         */
        const val SALE_SEARCH_GOODS = "sale_search_goods"

        /**
         * 社區分享
         */
        const val SHARE_DOC_TYPE = "share_doc_type"

        /**
         * Has no description of its own; the KDoc above belongs to SHARE_DOC_TYPE.
         */
        const val DECLARATION_DOC_TYPE = "declaration_doc_type"

        /**
         * 生成补税报单
         */
        const val GENERATE_DECLARATION_TARGET_3 = "generate_declaration_target_3"

        const val ALLOW_SALE_SHIP_ALL = "allow_sale_ship_all"

        /**
         * 转仓单开关
         */
        const val TRANSFER_SALE_SWITCH = "transfer_sale_switch"

        /**
         * 退货项折抵设定
         */
        const val RETURNED_ITEMS_DEDUCTION = "returned_items_deduction"

        /**
         * 单据列表 {单据名称} x1 标识
         */
        const val ALLOW_SHOW_QUANTITY_X1_DOC_LIST = "allow_show_quantity_x1_doc_list"

        // 是否允许设置临时客户单据
        const val ALLOW_TMP_CLIENT_ORDER = "allow_tmp_client_order"

        // 是否允许设置临时客户挂账
        const val ALLOW_TMP_CLIENT_DEBT = "allow_tmp_client_debt"

        /**
         * 商品默认精度
         */
        // 产品单据金额小数位数
        const val DOC_SALE_PRICE_PRECISION = "doc_sale_price_precision"

        // 产品单据优惠折扣小数位数
        const val DOC_SURTAX_PRECISION = "doc_surtax_precision"

        // 产品单据增值税小数位数
        const val DOC_VATAX_PRECISION = "doc_vatax_precision"

        // 产品单据消费税小数位数
        const val DOC_TAX_PRECISION = "doc_tax_precision"

        // 产品单据金额小数位数
        const val DOC_SUB_PRICE_PRECISION = "doc_sub_price_precision"

        // 单据详情价格小数位精度
        const val DOC_DETAIL_SALE_SUB_PRICE_PRECISION = "doc_detail_sale_sub_price_precision"

        // 货号销售价、货号吊牌价 精度
        const val SKU_SUB_PRICE_PRECISION = "sku_sub_price_precision"

        // 货号总折扣、吊折总折扣精度
        const val SKU_AFTER_DISCOUNT_PRICE_PRECISION = "sku_after_discount_price_precision"

        /**
         * 单据默认精度
         */
        const val DOC_DETAIL_SURTAX_PRECISION = "doc_detail_surtax_precision"
        // 单据详情增值税
        const val DOC_DETAIL_VATAX_PRECISION = "doc_detail_vatax_precision"
        // 单据详情消费税
        const val DOC_DETAIL_TAX_PRECISION = "doc_detail_tax_precision"

        // 商品销售价格、含税价格精度
        const val GOODS_PRICE_PRECISION = "goods_price_precision"

        // 产品商品数量小数位数
        const val GOODS_QUANTITY_PRECISION = "goods_quantity_precision"

        // 分享单据长图模板
        const val SHARE_LONG_IMAGE_TEMPLATE = "share_long_image_template"

        // 上传高清原图
        const val UPLOAD_HD_IMAGE = "upload_hd_image"

        // 零售商品导单自由建档
        const val RETAIL_ORDER_CLIENT = "retail_order_client"

        const val CUSTOMIZED_BATCH_ATTRIBUTE_PRODUCT = "customized_batch_attribute_product"
        /**
         * The value switches to camel case at "clientSupplier", so it is not simply the lowercased
         * name; match it by the literal string.
         */
        const val CUSTOMIZED_BATCH_ATTRIBUTE_CLIENT_SUPPLIER = "customized_batch_attribute_clientSupplier"

        const val DOC_SHIP_PRICE_SURTAX_PRECISION = "doc_ship_price_surtax_precision"

        const val DOC_SHIP_PRICE_VATAX_PRECISION = "doc_ship_price_vatax_precision"

        /**
         * Unlike most keys here, the value is not the lowercased name, so lookups must use the
         * literal string shown.
         */
        const val FLUTTER_CASHIER = "2022_cashier"
    }

    // key
    var key: String = ""

    // value 可能为bean
    var value: Any? = null

    //必须该值，开关需要转化为bool
    var style: String = ""

    // 默认值
    var defaultValue: String? = null
}
