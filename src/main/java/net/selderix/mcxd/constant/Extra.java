/*
 * Defines keys, implicitly public static final, for values handed between screens. They cover web
 * view switches, text editing, search, product, customer, order, plugin and payment data. Every
 * member is a String except DEFAULT_GLOBAL_PACKAGE, an int. A key is matched by its text, not by
 * the constant name, so changing a value breaks every place that still uses the old text.
 */
package net.selderix.mcxd.constant;

public interface Extra {
    //优惠券全局vs局部类型
    int DEFAULT_GLOBAL_PACKAGE = -1;
    String COMMON_FRAGMENT_ID = "COMMON_FRAGMENT_ID";
    String COMMON_TITLE = "COMMON_TITLE";
    //link 比如打开二维码的验证信息。
    String LINK = "LINK";
    //上个页面点击事件的对象序列化时候的数据
    String ITEM_REF = "ITEM_REF";

    //全屏显示fragment activity 头部
    //是否按照全屏显示
    String COMMON_FULL_SCREEN = "COMMON_FULL_SCREEN";

    String WEB_FULL_SCREEN = "WEB_FULL_SCREEN";
    //是否开启webview cache
    String WEB_CACHE_ENABLE = "WEB_CACHE_ENABLE";
    //是否开启webview javascript
    String WEB_JS_ENABLE = "WEB_JS_ENABLE";
    //是否显示返回前进
    String WEB_SHOW_BACK_FORWARD = "WEB_SHOW_BACK_FORWARD";
    //是否显示保存按钮
    String WEB_SHOW_SAVE = "WEB_SHOW_SAVE";
    //是否显示标题下的bar
    String WEB_SHOW_TITLE_BAR = "WEB_SHOW_title_bar";
    //打开网页
    String WEB_URL = "WEB_URL";
    //自定义标题
    String WEB_TITLE = "WEB_TITLE";
    /**
     * The lower-case value differs from the constant name; only the value is what gets matched.
     */
    String WEB_NEED_AUTO_READ_CLIP_BOARD = "need_auto_read_clipboard";

    String TEXT_CONTENT = "TEXT_CONTENT";
    String TEXT_TITLE = "TEXT_TITLE";
    String TEXT_SHOW_CLEAR = "TEXT_SHOW_CLEAR";
    String TEXT_HINT = "TEXT_HINT";

    String SEARCH_MODE = "SEARCH_MODE";
    String QUERY = "QUERY";
    String SEARCH_MODE_PRODUCT = "SEARCH_MODE_PRODUCT";
    String SEARCH_MODE_PRODUCT_ORDER = "SEARCH_MODE_PRODUCT_ORDER";


    //商品id
    String PRODUCT_ID = "PRODUCT_ID";
    //商品ids
    String PRODUCT_IDS = "PRODUCT_IDS";
    //下单时代入的客户名称
    String CLIENT_NAME = "client_name";

    // 门店id
    String SHOP_ID = "SHOP_ID";

    // 门店名称
    String SHOP_NAME = "SHOP_NAME";

    // 客户id
    String CUSTOMER_ID = "CUSTOMER_ID";

    //商品sn
    String SN = "SN";
    String SKU_SIZE = "SKU_SIZE";

    String SHARE = "SHARE";

    String CUSTOMER = "CUSTOMER";

    String DOC_ID = "DOC_ID";

    String EDIT_CUSTOMER = "EDIT_CUSTOMER";

    String PLUGIN_DETAILS = "PLUGIN_DETAILS";

    String ORDER_DETAIL = "ORDER_DETAIL";

    String PLUGIN_ID = "PLUGIN_ID";
    String PLUGIN_NAME = "PLUGIN_NAME";

    String ORDER_ID = "ORDER_ID";
    String ORDER_IDS = "ORDER_IDS";

    String DATA_ARCHIVE_ERROR = "DATA_ARCHIVE_ERROR";

    String SYSTEM_MAINTENANCE_TITLE = "SYSTEM_MAINTENANCE_TITLE";
    String SYSTEM_MAINTENANCE_CONTENT = "SYSTEM_MAINTENANCE_CONTENT";

    String CUSTOMER_QUERY = "CUSTOMER_QUERY";

    String MAIN_PAGE = "MAIN_PAGE";

    String FLUTTER_DATA = "flutter_data";
    String FLUTTER_CODE = "flutter_code";
    String DEDUCTION_PRICE = "DEDUCTION_PRICE";
    String TO_ZERO_PRICE = "TO_ZERO_PRICE";

    String REMARK = "REMARK";

    String TO_ZERO = "TO_ZERO";

    String PRODUCT = "PRODUCT";

    String SKU_BARCODE = "SKU_BARCODE";

    String LOGIN_INFO = "LOGIN_INFO";

    /**
     * The three scene strings are lower case and distinct from one another, so plain string
     * equality tells them apart.
     */
    String SCENE_NORMAL = "normal";//正常模式
    String SCENE_FROM_ADMIN = "from_admin";//从店主端进入
    String SCENE_FROM_FLUTTER_CASH = "from_admin_flutter_cash";//从flutter进入现结


    String FROM_EDIT_GOODS = "FROM_EDIT_GOODS";

    String BARCODE_LABEL_TEMPLATE_LIST = "barcode_label_template_list";

    String CUSTOMER_TYPE = "CUSTOMER_TYPE";

    String CUSTOMER_SEARCH_TYPE = "CUSTOMER_SEARCH_TYPE";

    String CUSTOMER_CASH = "customer_cash";

    String CUSTOMER_MICROCOMPANY = "customer_microcompany";

    /**
     * The value is EDIT_MANAGER, not the constant name, and it sits close to EDIT_CUSTOMER; keep
     * the two texts distinct.
     */
    String CUSTOMER_MANAGER = "EDIT_MANAGER";

    String FROM_CART_EDIT_CLIENT = "FROM_CART_EDIT_CLIENT";

    String EXTRA_COLORID = "EXTRA_COLORID";

    String EXTRA_BUNDLE = "EXTRA_BUNDLE";

    /**
     * The value ends in BUNDLE rather than INFO, and it differs from EXTRA_BUNDLE only by the
     * NOTIFICATION part.
     */
    String EXTRA_NOTIFICATION_INFO = "EXTRA_NOTIFICATION_BUNDLE";

    String EXTRA_TYPE_BACK = "EXTRA_TYPE_BACK";

    String ORDER_TAG = "order_tag";

    String TAG = "TAG";

    String CUSTOMER_TYPE_ALL = "CUSTOMER_TYPE_ALL";

    String CUSTOMER_LIST = "CUSTOMER_LIST";

    String ORDER_TYPE = "ORDER_TYPE";

    String CHOOSE_PAY_ORDER = "CHOOSE_PAY_ORDER";
    String PAYMENT_IDS = "PAYMENT_IDS";
    String PAYMENTS = "PAYMENTS";

    String BALANCE = "BALANCE";
    String TOTAL_DEBT = "TOTAL_DEBT";

    String STAFF_ID = "staff_id";

    String EXTRA_SELECT_POSITION = "EXTRA_SELECT_POSITION";
    String EXTRA_POSITION = "EXTRA_POSITION";

    String PART_SHIP_INFO = "part_ship_info";
    String FLOW_BELONG_STAFF = "flow_belong_staff";

    String KEY_IS_SPLIT_MODE = "is_split_mode";

    String SIZE_NONE = "size_none";

    String IS_SUPPORT_ENTER_STOCK = "IS_SUPPORT_ENTER_STOCK";


    String PROMOTION_LIST = "PROMOTION_LIST";

    String ORDER_NUMBER = "ORDER_NUMBER";

    String PLUGIN_HINT = "PLUGIN_HINT";
    String PLUGIN_TITLE = "PLUGIN_TITLE";
    String PLUGIN_COMMENT = "PLUGIN_COMMENT";


    // 归属销售人员，客户类型：联系人
    String SHOW_MORE = "show_more";
    String GOODS_ID = "goods_id";
    /**
     * The name says INT, but the constant is a String key like the rest.
     */
    String VALUE_INT = "VALUE_INT";

    // 客户组id
    String CLIENT_GROUP_ID = "CLIENT_GROUP_ID";

    // 进货状态
    String IS_SUPPLIER = "is_supplier";
}
