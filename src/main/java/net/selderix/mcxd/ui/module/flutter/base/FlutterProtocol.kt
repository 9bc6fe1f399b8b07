/*
 * Maps routes between the Flutter side and native Android screens to path strings, grouped as
 * Flutter pages, basic native pages and native personal-center pages. The companion turns an
 * incoming path back into a constant, but only for a fixed subset of the Flutter pages; every
 * other path comes back as null. A separate check recognises the daily report path. Callers hold a
 * constant and read its protocol field when they need the string to send or compare.
 */
package net.selderix.mcxd.ui.module.flutter.base

/**
 * Each constant carries its path in protocol. The lookup below matches only by that string, so the
 * declaration order of the constants has no effect on it.
 */
enum class FlutterProtocol constructor(val protocol: String) {

    /**
     * 公共flutter界面
     */
    FLUTTER_TYPE_MANAGEMENT_CENTER("/management-center"), // 管理中心
    FLUTTER_TYPE_SERVER_ADDRESS("/server-address"),// 远程服务地址选择
    FLUTTER_TYPE_WEB_VIEW("/webview"),
    FLUTTER_TYPE_PAYMENT_SUMMARY("/payment_summary"),// 回款汇总
    FLUTTER_TYPE_NEW_CLIENT_LIST("/newclient_list"),
    FLUTTER_TYPE_SHOP("/shop"), //店铺管理
    FLUTTER_TYPE_STAFF_PERFORMANCE("/staff_performance"),// 员工业绩详情
    FLUTTER_TYPE_DOC_DETAIL("/doc_detail"),//单据详情
    FLUTTER_TYPE_UP_LOGGER("/upload_logger"),//上传日志
    FLUTTER_TYPE_DEBUGGER("/debugger"),// Debug工具集合
    FLUTTER_TYPE_SETTLEMENT("/settlement"),// 进销存页面/结算页面
    FLUTTER_TYPE_ACCOUNT_STATEMENT("/account_statement"),//客户对账单/供货商对账单
    FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM("/gmDateChooseCustom"),// 管理中心日期选择—自定义日期
    FLUTTER_TYPE_GM_DATA_SORT("/gmDataSort"),// 管理中心名次选择
    FLUTTER_TYPE_INVENTORY_CHECK("/inventory_check"), // 盘点
    FLUTTER_TYPE_COLOR_SIZE_MANAGE("/color_size_manage"), // 颜色尺码管理
    /**
     * This constant shares "/browser" with FLUTTER_TYPE_BROWSER, so the string alone cannot tell
     * the two apart. getFlutterProtocol reaches this constant only through the literal
     * "/web_browser".
     */
    FLUTTER_TYPE_DAY_BROWSER("/browser"), // Web浏览器
    FLUTTER_TYPE_IMAGE_BROWSER("/image_browser"), // 图片浏览
    FLUTTER_TYPE_DAY_REPORT("/reports"), // 日报详情
    FLUTTER_TYPE_SWITCH_STAFF("/switch_staff"), // 切换员工
    FLUTTER_TYPE_PRIVACY_AGREEMENT("/privacy_policy"), // 隐私协议
    FLUTTER_TYPE_USER_AGREEMENT("/user_agreement_url"), // 用户协议
    FLUTTER_TYPE_PRIVACY_POLICY("/privacy_policy_url"), // 查看隐私协议
    FLUTTER_TYPE_MORE("/more"), // 更多界面
    FLUTTER_TYPE_COUPON_SELECT("/coupons"), // 优惠券，选择
    /**
     * This has the same path as FLUTTER_TYPE_DAY_BROWSER, and getFlutterProtocol never returns
     * this constant.
     */
    FLUTTER_TYPE_BROWSER("/browser"), // 内置浏览器
    FLUTTER_TYPE_CHANGE_ANNEX("/annex"), // 切换账套
    FLUTTER_TYPE_USER_INFO("/user_info"), // 个人信息
    FLUTTER_LOGIN("/login"), //登录
    FLUTTER_WELCOME("/welcome"), // 引导页
    FLUTTER_LOG_UPLOAD("/log_upload"), // 日志上传
    FLUTTER_TYPE_CREATE_EDIT("/create_edit"), // 添加自定义属性
    FLUTTER_TYPE_SELECT_GROUP("/select_group"), // 选择分组和日期
    FLUTTER_TYPE_MULTI_IMAGE_UPDATE("/multi_image_upload"), // 多图上传
    FLUTTER_SHOP_CART_BATCH("/shopcart_batch"), // 批量编辑
    FLUTTER_TYPE_INVENTORY_FILTER("/inventory_filter"), // 盘点筛选
    FLUTTER_TYPE_LANGUAGE("/language"), // 语言设置
    FLUTTER_TYPE_SCAN("/gm_scan"), // 扫码
    FLUTTER_TYPE_IMAGE_UPLOAD("/upload_cache_file"),//云雀，图片编辑之后上传图片
    FLUTTER_CREATE_ITEM("/create_item"),//创建商品
    FLUTTER_COLOR_SIZE_SET("/color_size_set"),//颜色尺码设置
    FLUTTER_SEARCH("/search"),//搜索界面，整合版
    FLUTTER_TYPE_SHARE_EXCEL("/share_excel"),// 图文excel分享，离职交接页面
    FLUTTER_TYPE_PRESENT_COUPON("/present_coupon"),//赠送优惠券页面
    FLUTTER_TYPE_OPEN_BROWSER("/open_browser"),//打开原生：高级详情（离职交接）web页
    FLUTTER_TYPE_ROTATE_BROWSER("/rotate_browser"),//打开原生：旋转高级详情（离职交接）web页
    FLUTTER_TYPE_SHOP_TRANSFER("/shop_transfer"), // 调出仓库
    FLUTTER_TYPE_SELECT_ADDRESS("/selected_address"), //选择省份城市
    FLUTTER_TYPE_PRODUCT_LIST("/search_goods_v2_at_bottom"), //商品列表

    FLUTTER_TYPE_SHOPPING_CART_REMARK("/shopping_cart_remark"),//购物车备注

    /**
     * 基础native 页面
     */
    ROUTER_NATIVE_PART_SHIP("/part_ship_view"),//部分出库
    ROUTER_NATIVE_UPLOAD_VIDEO("/uploadVideo"),//上传视频开单
    ROUTER_NATIVE_PRODUCT_DETAIL("/product_detail"),
    ROUTER_NATIVE_CLIENT_DETAIL("/client_detail"),
    ROUTER_NATIVE_SUPPLIER_DETAIL("/supplier_detail"), // 供应商详情
    ROUTER_NATIVE_SUPPLIER_REPORT("/supplier_report"), // 供应商详情
    ROUTER_NATIVE_FLOW_DOC_DETAIL("/flow_doc_detail"), // 单据跟踪
    /**
     * "/doc_detail_air" differs from FLUTTER_TYPE_DOC_DETAIL's "/doc_detail" only by its suffix.
     * Exact string equality keeps them separate.
     */
    ROUTER_NATIVE_DOC_DETAIL("/doc_detail_air"), // 单据详情

    /**
     * 基础native 个人中心页面页面
     */
    ROUTE_NATIVE_SWITCH_USER("/switch_user"), // 切换用户
    ROUTE_NATIVE_SCANNING("/scanning"), // 扫码
    ROUTE_NATIVE_MORE_SALES("/more_sales"), // 其他销售页面
    ROUTE_NATIVE_SYNC("/sync"), // 同步
    ROUTE_NATIVE_DEEP_SYNC("/deepSync"), // 深度同步
    ROUTE_NATIVE_CREATE_PRODUCT("/create_product"),// 新建商品
    ROUTE_NATIVE_QUICK_CREATE_PRODUCT("/quick_create_product"),// 快速新建商品
    ROUTE_NATIVE_CLIENT("/client"), // 客户相关
    ROUTE_NATIVE_SHARE_PRODUCT("/share_product"),// 商品分享
    ROUTE_NATIVE_HELP_CENTER("/help_center"), // 帮助中心
    ROUTE_NATIVE_EXCLUSIVE_SALESPERSON("/exclusive_salesperson"), // 专属业务
    ROUTE_NATIVE_CUSTOM_SERVICE("/customer_service"), // 联系客服
    ROUTE_NATIVE_FEEDBACK("/feedback"), // 意见反馈
    ROUTE_NATIVE_VERSION("/version"), // 版本信息
    ROUTE_NATIVE_CHART_DETAILS("/chart_details"),// 个人业绩头部图表弹窗列表
    ROUTE_NATIVE_PERSONAL_PERFORMANCE("/commission"), // 个人提成详情
    ROUTE_NATIVE_MEMBERSHIP_INVITATION_CODE("/member_code"), // 会员码邀请码
    ROUTE_NATIVE_BEAN_MALL("/bean_mall"), // 燕麦豆商城
    ROUTE_NATIVE_BEAN_HISTORY("/bean_list"), // 燕麦豆兑换历史
    ROUTE_NATIVE_SECURITY("/security"), // 防抢账套数据工具
    /**
     * This uses "/web_view", the same path as ROUTE_NATIVE_WEB_VIEW below. Any code that compares
     * protocol strings sees both as one route.
     */
    ROUTER_NATIVE_REPORT("/web_view"),// 日报pdf报告
    ROUTE_NATIVE_DEVELOPER("/developer"),// 开发者信息测试界面
    ROUTE_BLUETOOTH_PRINT_STATUS("/bluetooth_printer"), //蓝牙打印机状态
    ROUTE_NATIVE_FASTESTLOGIN("/fast_login"), // 自助开通界面

    ROUTE_NATIVE_CASHIER_DESK("/cashier_desk"), // 收银台页面
    ROUTER_NATIVE_AUTO_WEB_VIEW("/auto_webview"),
    ROUTER_NATIVE_WEB_VIEW("/native_webview"),// webView
    ROUTE_NATIVE_WEB_VIEW("/web_view"),// 日报pdf报告

    ROUTE_NATIVE_PRODUCT_POSITION("/product_position"), // 商品打印位置
    ROUTE_NATIVE_PRINT_BARCODE_TAG("/print_barcode_tag"), // 打印条码标签

    ROUTE_NATIVE_CREATE_SALES_ORDER("/create_sales_order"), //新建/编辑销售订单
    ROUTE_NATIVE_CREATE_PURCHASE_ORDER("/create_purchase_order"), //新建/编辑采购订单
    ROUTE_NATIVE_CREATE_INVENTORY_SHEET("/create_inventory_sheet"), //新建/编辑盘点单
    ROUTE_NATIVE_CREATE_EXPENDITURE_DOC("/create_expenditure_doc"), //新建/编辑费用支出单


    ROUTER_NATIVE_SYSTEM_BROWSER("/system_browser"), //跳转到系统浏览器页面
    ROUTER_NATIVE_STREAM_IMPORT("/stream_import");//单品查询

    /**
     * The companion lets callers resolve a raw path without already holding a constant.
     */
    companion object {
        @JvmStatic
        fun getFlutterProtocol(protocol: String?): FlutterProtocol? {
            // One branch uses the literal "/web_browser" instead of a constant's protocol and
            // returns FLUTTER_TYPE_DAY_BROWSER. That constant's own "/browser" therefore falls
            // through to null.
            return when (protocol) {
                FLUTTER_TYPE_MANAGEMENT_CENTER.protocol -> FLUTTER_TYPE_MANAGEMENT_CENTER
                FLUTTER_TYPE_WEB_VIEW.protocol -> FLUTTER_TYPE_WEB_VIEW
                FLUTTER_TYPE_SERVER_ADDRESS.protocol -> FLUTTER_TYPE_SERVER_ADDRESS
                FLUTTER_TYPE_PAYMENT_SUMMARY.protocol -> FLUTTER_TYPE_PAYMENT_SUMMARY
                FLUTTER_TYPE_NEW_CLIENT_LIST.protocol -> FLUTTER_TYPE_NEW_CLIENT_LIST
                FLUTTER_TYPE_SHOP.protocol -> FLUTTER_TYPE_SHOP
                FLUTTER_TYPE_STAFF_PERFORMANCE.protocol -> FLUTTER_TYPE_STAFF_PERFORMANCE
                FLUTTER_TYPE_DOC_DETAIL.protocol -> FLUTTER_TYPE_DOC_DETAIL
                FLUTTER_TYPE_UP_LOGGER.protocol -> FLUTTER_TYPE_UP_LOGGER
                FLUTTER_TYPE_DEBUGGER.protocol -> FLUTTER_TYPE_DEBUGGER
                FLUTTER_TYPE_SETTLEMENT.protocol -> FLUTTER_TYPE_SETTLEMENT
                FLUTTER_TYPE_ACCOUNT_STATEMENT.protocol -> FLUTTER_TYPE_ACCOUNT_STATEMENT
                FLUTTER_TYPE_INVENTORY_CHECK.protocol -> FLUTTER_TYPE_INVENTORY_CHECK
                FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM.protocol -> FLUTTER_TYPE_GM_DATE_CHOOSE_CUSTOM
                FLUTTER_TYPE_GM_DATA_SORT.protocol -> FLUTTER_TYPE_GM_DATA_SORT
                "/web_browser" -> FLUTTER_TYPE_DAY_BROWSER
                FLUTTER_TYPE_IMAGE_BROWSER.protocol -> FLUTTER_TYPE_IMAGE_BROWSER
                FLUTTER_TYPE_COLOR_SIZE_MANAGE.protocol -> FLUTTER_TYPE_COLOR_SIZE_MANAGE
                FLUTTER_TYPE_SWITCH_STAFF.protocol -> FLUTTER_TYPE_SWITCH_STAFF
                else -> null
            }
        }

        fun isDayReportDetail(protocol: String?): Boolean {
            return FLUTTER_TYPE_DAY_REPORT.protocol == protocol
        }
    }
}
