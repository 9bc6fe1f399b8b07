/*
 * Declares the integer codes that BaseEvent instances carry to tell events apart. Interface fields
 * are implicitly public, static and final, so any class can read them as Event.X or by
 * implementing Event. No two constants here share a value. They are declared out of numeric order,
 * though, and fall into loose bands: the 10000s and 11000s, the 100000s and 200000s, 300000, and
 * 189 and 190. A new code must therefore be checked against every existing one, not only its
 * neighbours.
 */
package net.selderix.mcxd.event;

public interface Event {

    /**
     * This is also BaseEvent's default code, so an event built with the no-argument constructor
     * reports 10000.
     */
    int EVENT_DEFAULT = 10000;

    int EVENT_LIST_SELECTOR_COLOR_CREATE_BACK = 10001;

    /**
     * 10004 is declared before 10003; declaration order has no effect, and only the numeric value
     * distinguishes events.
     */
    int EVENT_SEARCH_PRODUCT_BACK = 10004;

    int EVENT_LIST_SELECTOR_COLOR_ADD_BACK = 10003;

    int EVENT_PRODUCT_LIST_SETTING = 10005;

    int EVENT_CREATE_SUPPLIER_BACK = 10006;

    int EVENT_PLUGIN_CONFIG_CHANGE = 10007;

    int EVENT_INVENTORY_PRINTER_CHOOSE = 10008;

    int EVENT_INVENTORY_PRINTER_CHOOSE_BACK = 10009;

    int EVENT_PLACE_ORDER_CONTROL = 10010;

    int EVENT_PLACE_ORDER_CONTROL_BACK = 10011;

    int EVENT_CUSTOMER_ADD_ADDRESS_WITH_INFO = 10012;

    int EVENT_CUSTOMER_ADD_ADDRESS_BACK = 10013;

    int EVENT_CUSTOMER_EDIT_ADDRESS = 10014;

    int EVENT_CUSTOMER_EDIT_ADDRESS_BACK = 10015;

    int EVENT_CUSTOMER_CHOOSE_ADDRESS = 10016;

    int EVENT_SYNC_SUCCESS = 10017;

    int EVENT_CREATE_CUSTOMER_BACK = 10018;

    int EVENT_CREATE_CUSTOMER_MANAGER_BACK = 10019;

    int EVENT_EDIE_CUSTOMER_MANAGER_BACK = 10020;

    int EVENT_SEARCH_CUSTOMER = 10021;

    /**
     * 10025, 10030 and 10024 are not consecutive, and values such as 10022 and 10023 are taken by
     * no constant here.
     */
    int EVENT_CHOOSE_SHARE_PRODUCT = 10025;

    int EVENT_CHOOSE_SHARE_PRODUCT_BACK = 10030;

    int EVENT_PRE_SELL_NUM_MORE_THAN_PRE_BUY = 10024;

    int EVENT_SYNC_START_UP_SUCCESS = 10042;


    // 列表过滤
    int EVENT_LIST_FILTER = 11000;

    /**
     * Sits one above EVENT_LIST_FILTER, the same one-apart pairing that codes such as 10008 and
     * 10009 follow.
     */
    int EVENT_LIST_FILTER_BACK = 11001;


    /**
     * Six-digit codes start here; their range cannot overlap the five-digit codes above.
     */
    int EVENT_TO_CART_FRAGMENT = 100100;

    int EVENT_SEND_MSG_PULL_TO_REFRESH = 100101;

    // 点击主页各个item
    int EVENT_SELECT_MAIN_ITEM = 100102;

    // 请选择客户类型
    int EVENT_SELECT_CUSTOMER_TYPE = 100200;

    // 请选择客户
    int EVENT_SELECT_CUSTOMER = 100201;

    // 请选择货币类型
    int EVENT_SELECT_CURRENCY_TYPE = 100202;

    // 选择促销券
    int EVENT_SELECT_PROMOTION_COUPON = 100500;

    // 选择产品颜色
    int EVENT_SELECT_COLORS = 100080;

    // 更新功能
    int EVENT_UPDATE_FUNCTION = 100040;

    // message 推送
    int EVENT_NOTIFICATION_CHAT = 100035;
    // 关闭搜索界面
    int EVENT_CLOSE_SEARCH_ACTIVITY = 100056;
    // 关闭库存过滤列表
    int EVENT_INVENTORY_CHOOSE_TYPE_CLOSE = 100050;
    // 关闭库存界面
    int EVENT_INVENTORY_ACTIVITY_CLOSE = 100051;

    int EVENT_CHOOSE_DATA_BACK = 100055;

    int EVENT_CHOOSE_AREA_COUNTRY_BACK = 100057;

    int EVENT_UPDATE_CUSTOMER_AREA_CODE = 100059;
    // 更新国家信息
    int EVENT_UPDATE_CUSTOMER_COUNTRY = 100058;

    /**
     * 100605 is declared here, away from 100600 to 100602, which appear elsewhere in the file.
     */
    int EVENT_CUSTOMER_ALL_ADDRESS_INFO = 100605;

    // 刷新订单列表
    int EVENT_FRESH_ORDER_LIST = 100060;
    // 刷新购物车
    int EVENT_FRESH_SHOP_CART = 100061;
    // 刷新消息红点
    int EVENT_CHAT_UNREAD = 100602;
    // 刷新商品
    int EVENT_REFRESH_PRODUCTS = 100062;

    // 下单价格低于进价
    int EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE = 100063;
    // 最低售价提醒
    int EVENT_PLACE_ORDER_LOWEST_SELLING_PRICE = 100064;

    /**
     * 100065 continues the run 100063 and 100064 declared just above.
     */
    int EVENT_PLACE_ORDER_SELL_MIN_PRICE = 100065;

    int EVENT_ERROR_PRICE = 100066;

    // 深度同步
    int EVENT_DEEP_SYNC = 100401;

    // 返回多图数据
    int EVENT_MULTI_IMG_BACK = 100900;

    int EVENT_FLUTTER_LANGUAGE_INIT = 100901;

    // 主页促销价格变更
    int EVENT_MAIN_PROMOTION_PRICE_CHANGE = 100311;
    // 促销价格变更
    int EVENT_PROMOTION_PRICE_CHANGE = 100310;

    // 拒绝协议
    int EVENT_CLOSE_PRIVACY = 100312;
    // 同意协议
    int EVENT_AGREE_PRIVACY = 200033;

    /**
     * 100316 is declared before 100313 although it is numerically higher.
     */
    int EVENT_MAIN_TO_CHECK_GOODS_ERR = 100316;
    int EVENT_CHECK_GOODS_ERR = 100313;
    // 本地通知补货单
    int EVENT_NOTIFICATION_REPLENISHMENT_ORDER = 100314;
    //  本地通知待接收调拨单
    int EVENT_NOTIFICATION_TRANSFER_WAIT_ORDER = 100315;

    // 安装应用
    int EVENT_INSTALL_APP = 100300;

    int EVENT_ADVANCE_ORDER_CONTROL = 100110;

    // 同步
    int EVENT_SYNC = 100400;

    int EVENT_OPEN_MAIN_REPORT = 100600;
    int EVENT_CLOSE_MAIN_REPORT = 100601;

    int EVENT_TASK_PROCESSING = 200040;
    int EVENT_TASK_SUCCESS = 200041;
    int EVENT_TASK_RETRY = 200042;

    int EVENT_CREATE_PRODUCT_MULTI_IMAGE_BACK = 100046;

    int EVENT_SHOPCART_ACTION_SCAN_BARCODE_BACK = 100045;

    int EVENT_PRE_BUY_ORDER_RECEIVE = 200044;

    int EVENT_PRE_SELL_ORDER_SHIP = 200043;

    int EVENT_WX_SHARE_SUCCESS = 200000;

    int EVENT_ONROAM_SUCCESS = 200032;
    /**
     * filter
     */
    // 过滤返回并显示
    int EVENT_FILTER_SEARCH = 200030;
    // 过滤返回并刷新
    int EVENT_FILTER_SEARCH_REFRESH = 200031;

    int EVENT_SINGLE_SELECTED = 100700;
    int EVENT_RETURN_PRODUCT = 100702;

    int EVENT_SHOW_MASK = 200010;

    int EVENT_UPDATE_CUSTOMER = 100703;

    int EVENT_UNIT_NUMBER_ERROR = 100705;

    int EVENT_UPDATE_BY_ORDER_WARNING_ERROR_PRICE = 100704;

    // 库存过滤
    int EVENT_INVENTORY_FILTER = 200011;
    int EVENT_INSERT_DATA = 200027;

    int EVENT_TO_TRANSFER_WAIT_IN = 200023;
    int EVENT_TO_FRESH_WAIT_IN_NUM = 200024;

    int EVENT_RECOVERY_PENDING = 200025;
    int EVENT_PENDING_SUCCESS = 200026;

    int EVENT_MAIN_ACTIVITY_POSITION = 200034;

    int EVENT_CART_EDIT_CLIENT_SUCCESS = 200021;

    int EVENT_CLOSE_DETAIL_LAYOUT = 200022;

    int EVENT_EDIT_GOODS_SUCCESS = 200020;

    /**
     * RFID event
     */
    // 标签scan
    int EVENT_RFID_SCAN_CLICK = 300000;

    // 客户分组
    int EVENT_CLIENT_GROUPS_CLICK = 190;
    // 店铺分组
    int EVENT_SHOPS_GROUPS_CLICK = 189;

    int EVENT_SHAKE_TO_FEED_BACK = 100800;

    int EVENT_FLUTTER_CUSTOMER_SEARCH_CREATE_SUCCESS = 100701;

    int EVENT_CHANGE_SCAN_PAGE = 200056;

    int EVENT_CLICK_PRODUCT_LIST = 200049;

    int EVENT_CLICK_SEARCH_PRODUCT = 200048;

    int EVENT_CLICK_PRINT_BARCODE_TAG = 200050;

    int EVENT_CLICK_CREATE_SALES_ORDER = 200051;

    int EVENT_CLICK_CREATE_PURCHASE_ORDER = 200052;

    int EVENT_CLICK_CREATE_INVENTORY_SHEET = 200053;

    int EVENT_CLICK_CREATE_EXPENDITURE_DOC = 200054;

    int EVENT_REFRESH_PRODUCT_LIST = 200055;

    int EVENT_REFRESH_SHOP_CART = 200045;

    int EVENT_GO_TO_SHOP_CART = 200047;
    // 扫描结果
    int EVENT_SCAN_RESULT = 200046;

    // 购物车批量添加
    int EVENT_BATCH_ADD_CART = 200057;

    /**
     * 200058 and 200059 are the highest 2000xx values here. A new code in this band still has to
     * be checked against values declared throughout the file, not only these last lines.
     */
    int EVENT_REFRESH_ALL_PRODUCT_LIST = 200058;

    int EVENT_SHOW_FLUTTER_PRODUCT_LIST = 200059;
}
