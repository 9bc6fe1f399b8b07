/*
 * Holds one permission entry as mutable key, value, style, is_all and defaultValue fields, and
 * lists the permission keys and style names as string constants. The fields start as empty
 * strings, null or zero and are filled by assignment after construction. Because value is Any?, a
 * reader must check or cast it, and the STYLE_ constants near the end hold the style strings. Keys
 * are matched as exact, case-sensitive strings, and several values differ from their constant
 * names, so search by the literal value.
 */
package com.solriro.common.gmbase.objects

/**
 *
 * desc   : 权限
 */
class Permission {
    /**
     * All entries are const val Strings that are inlined into callers at compile time, so changing
     * a value requires rebuilding every module that refers to it.
     */
    companion object {

        // 所有权限
        const val ALLOW_CLIENT_CASHIER_ERASING = "allow_client_cashier_erasing" //允許销账
        const val ALLOW_DOC_CASHIER_ERASING = "allow_doc_cashier_erasing" //允許单据销账
        const val DELETE_CUSTOMER = "delete_customer" //删除客户收付款记录
        const val SETTINGS = "settings" //设置
        const val VIEW_ALL_DOC = "view_all_doc" //单据浏览
        const val ALLOW_CLIENT_CASHIER = "allow_client_cashier" //允許客户收付款
        const val ALLOW_DOC_CASHIER = "allow_doc_cashier" //允許单据收付款
        const val ALLOW_DOC_RETURN = "allow_doc_return"
        const val ADD_TRANSFER_ORDER = "add_transfer_order"
        const val COPY_ORDER = "copy_order"
        /**
         * DELETE and MODIFY are single words with no prefix, so only the exact strings "delete"
         * and "modify" equal them. DELETE_DOC, DELETE_GOODS and the other prefixed keys are
         * separate strings that never match these two.
         */
        const val DELETE = "delete"
        const val MODIFY = "modify"
        const val ADD_CUSTOMER_ADDRESS = "add_customer_address" //新增客户增加收货地址
        const val DELETE_SUPPLIER = "delete_supplier" //删除供应商收付款记录

        // 输入框way2 是 展示单据金额
        const val SHOW_DOC_PRICE = "show_doc_price"

        // 展示客户与供应商的总欠款/总欠货
        const val SHOW_DOC_SUMMARY = "show_doc_summary"

        /**
         * 后台管理负责人登录app权限
         */
        const val MERCHANT_ADMIN_LOGIN = "merchant_admin_login"
        /**
         * Has no description of its own; the KDoc above covers only MERCHANT_ADMIN_LOGIN.
         */
        const val SHOW_STAFF_CENTER = "show_staff_center"

        /**
         * 仓库分货
         */
        const val ALLOW_STOCK_DISTRIBUTION = "allow_stock_distribution"

        /**
         * 商品品牌
         */
        const val VIEW_PRODUCT_BRAND = "view_product_brand"
        const val VIEW_CUSTOMER_PHONE_NUMBER = "view_customer_phone_number"
        const val VIEW_VENDOR_PHONE_NUMBER = "view_vendor_phone_number"
        const val VIEW_PRODUCT_CATEGORY = "view_product_category"
        const val VIEW_PRODUCT_SEASON = "view_product_season"
        const val VIEW_PRODUCT_YEAR = "view_product_year"

        /**
         * 拍好货、银豹，自动更新单据创建时间权限
         */
        const val UPDATE_DOC_CREATE_TIME = "update_doc_ctime"
        /**
         * Like UPDATE_DOC_CREATE_TIME, the value shortens create time to ctime, so the string
         * differs from the name.
         */
        const val UPDATE_PAYMENT_CREATE_TIME = "update_payment_ctime"

        /**
         * 修改授权门店权限
         */
        const val ALLOW_MODIFY_BHB_XPJ_AUTHORIZE_CUSTOMERS = "allow_modify_bhb_xpj_authorize_customers"

        // 修改结算日权限
        const val EDIT_CLIENT_DAYS = "edit_client_days"
        /**
         * Shares the group comment above with EDIT_CLIENT_DAYS and has none of its own.
         */
        const val EDIT_GOODS_DAYS = "edit_goods_days"

        /*******权限 key 调整 */
        // 加订单
        const val ADD_RETAIL_ORDER = "add_retail_order" //零售订单增加
        const val ADD_SALE_ORDER = "add_sale_order" // 销售订单增加
        /**
         * The value joins pre and sell into presell, and ADD_PRE_BUY_ORDER below does the same
         * with prebuy.
         */
        const val ADD_PRE_SELL_ORDER = "add_presell_order" // 样品出库 增加
        const val ADD_TRANSFER_IN_ORDER = "add_transfer_in_order" // 移仓入库增加
        const val ADD_PRE_BUY_ORDER = "add_prebuy_order" // 样品入库增加
        const val ADD_PURCHASE_ORDER = "add_purchase_order" // 采购增加
        const val ADD_EXPENDITURE_ORDER = "add_expenditure_order" // 支出增加
        const val DELETE_DOC = "delete_doc" // 删除单据
        const val DELETE_PAYMENT = "delete_payment" // 删除收付款记录
        const val MANUAL_PAY = "manual_pay" // 是否允许手动收付款
        const val VIEW_GOODS_TRADE = "view_goods_trade" // 查看商品交易信息
        const val INVENTORY = "inventory" // 盘点
        /**
         * This value and the next carry a permission_ prefix that no other key here uses.
         */
        const val PRODUCT_EDIT_PROFILE = "permission_product_edit_profile" //建档实名制
        const val PRODUCT_EDIT_PHOTO_STOCK_BARCODE = "permission_product_edit_photo_stock_barcode" //实地照片、总仓库存、条码

        const val ADD_COLOR = "add_color"
        const val ADD_SUPPLIER = "add_supplier" // 添加供应商
        const val ALLOW_CASHIER_WHEN_CREATE_EDIT_ORDER = "allow_cashier_when_create_edit_order" // 下单时是否允许收付款
        const val ALLOW_PRINT_TAG = "allow_print_tag"
        const val ALLOW_MANUAL_PAY_DOC = "allow_manual_pay_doc" // 允许手动收付款单据
        /**
         * The declaration spans two lines, with the name on the next one. Its value,
         * add_purchase_approval, is not derived from the name.
         */
        const val
        ALLOW_PURCHASE_AND_RETURN_FACTORY_APPLY = "add_purchase_approval" // 按钮权限，允许采购退货出厂单审批

        // key - value 类型
        const val PURCHASE = "purchase" // 采购
        const val EDIT_GOODS_INFO = "edit_goods_info" // 编辑商品信息
        const val EDIT_GOODS_IMG = "edit_goods_img" // 编辑商品图片测试
        const val EDIT_DOC = "edit_doc" // 编辑单据
        const val EDIT_CLIENT_INFO = "edit_client_info" // 编辑客户信息
        const val VIEW_CLIENT_INFO = "view_client_info"
        const val VIEW_CUSTOMER_TRADE = "view_customer_trade" // 查看客户交易信息
        const val ALLOW_STOCK_SHOP = "allow_stock_shop" // 允许查看商品附属库存
        const val SHIPPING = "shipping" // 发货
        const val OTHER_SHOP_ORDER = "other_shop_order" // 跨门店单据
        const val DELETE_GOODS = "delete_goods" // 删除商品

        // - 新供应商 key 类型
        const val VIEW_SUPPLIER = "view_supplier"
        const val VIEW_SELL_PRICE = "view_sell_price" // 查看销售价
        const val VIEW_PURCHASE_PRICE = "view_purchase_price" // 查看采购价
        const val VIEW_STOCK = "view_stock" // 查看库存
        const val ACCESSIBLE_CLIENT_SCOPE = "accessible_client_scope" // 可访问客户范围
        const val EDIT_GOODS_ATTACHMENT = "edit_goods_attachment" // 单据详情分享、隐藏商品附加信息
        const val EDIT_GOODS_ATTACHMENT_PRIVATE = "edit_goods_attachment_private" // 单据详情分享、隐藏商品附加私有信息
        /**
         * The value fuses sales and doc into salesdoc.
         */
        const val HIDE_SALE_DOC_STOCK = "hide_salesdoc_stock" // 采购单据详情不显示库存信息
        const val ALLOW_VIEWING_CUSTOMER_TRANSACTION_DATA = "allow_viewing_customer_transaction_data" // 允许查看客户交易信息
        /**
         * The value says client where the name says CUSTOMER, while SHOW_SUPPLIER_DEBT below keeps
         * its name's wording.
         */
        const val SHOW_CUSTOMER_DEBT = "show_client_debt" // 展示客户欠款/欠货、累计退货金额
        const val EDIT_CLIENT_POINT = "edit_client_point" // 修改客户积分
        const val SHOW_CUSTOMER = "show_customer" // 展示客户
        const val SHOW_SUPPLIER_DEBT = "show_supplier_debt" // 展示供应商欠款/欠货、累计退货金额
        const val EDIT_DOC_REMARK = "edit_doc_remark" // 编辑单据备注
        const val EDIT_DOC_SALE = "edit_doc_sale" // 编辑单据销售员
        const val ALLOW_ADD_GOODS = "allow_add_goods" // 是否允许添加商品
        const val ALLOW_VIEWING_CUSTOMER_DETAILED_INFO = "allow_viewing_customer_detailed_info" // 允许查看客户详细信息

        // 通用key调整
        const val STYLE_SWITCH = "switch"
        /**
         * STYLE_SWITCH, STYLE_SELECT and STYLE_MULTI_SELECT hold the same strings as
         * AttributeConfig's constants of the same names, so a style value compares equal against
         * either class's constant.
         */
        const val STYLE_SELECT = "select"
        const val STYLE_MULTI_SELECT = "multi_select"

        // 默认权限在win中
        const val INVENTORY_CONFIRM = "inventory_confirm" // 盘点确认
        /**
         * price_modify and the bare "modify" of MODIFY are different strings and never match each
         * other.
         */
        const val PRICE_MODIFY = "price_modify" // 商品管理中调整售价

    }

    // key
    var key: String = ""

    // value 可能为bool、bean
    var value: Any? = null

    //必须该值，开关需要转化为bool
    var style: String = ""

    // 多个选项的情况
    var is_all: Int = 0

    // 默认值
    var defaultValue: String? = null
}
