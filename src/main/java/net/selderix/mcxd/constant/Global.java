/*
 * Collects app-wide constants: view item types, setting keys, and the numeric codes that go with
 * them for sort, search, rounding, package and text size choices. getInstance offers a lazily
 * built singleton, though all the state shown is static. init must run before DEBUG_DIALOG_ENABLE
 * is read, because it loads that flag through SPUtils; until then the flag holds Java's default
 * false.
 */
package net.selderix.mcxd.constant;

import net.selderix.mcxd.util.SPUtils;

public class Global {


    /**
     * Being volatile makes the double-checked creation in getInstance publish a fully built object
     * to every thread.
     */
    private static volatile Global instance;
    /**
     * A mutable static flag set by init; it is not final, so other code can also assign it.
     */
    public static boolean DEBUG_DIALOG_ENABLE;
    /**
     * Five item type codes, 0 to 4, each distinct so one code maps to one row kind.
     */
    public static final int ITEM_TYPE_SECTION = 0;
    public static final int ITEM_TYPE_ITEM = 1;
    public static final int ITEM_TYPE_EMPTY = 2;
    public static final int ITEM_TYPE_QUICK_OPERATION = 3;
    public static final int ITEM_TYPE_TIPS = 4;

    public static final String PRODUCT_KEEP_ATTRIBUTE_NUM = "PRODUCT_KEEP_ATTRIBUTE_NUM";
    public static final String SHOW_SKU_REMARK = "SHOW_SKU_REMARK";
    public static final String SHOW_SALE_HISTORY_KEY = "SHOW_SALE_HISTORY_KEY";
    public static final String SHOW_CUSTOMER_INFO = "SHOW_CUSTOMER_INFO";
    public static final String PRODUCT_LIST_SHOW_MODE = "PRODUCT_LIST_SHOW_MODE";
    public static final String PRODUCT_LIST_SHOW_STOCK = "PRODUCT_LIST_SHOW_STOCK";
    public static final String PRODUCT_LIST_SHOW_PRICE = "PRODUCT_LIST_SHOW_PRICE";
    public static final String PRODUCT_LIST_SHOW_ITEM_REF = "PRODUCT_LIST_SHOW_ITEM_REF";
    public static final String PRODUCT_LIST_SHOW_NAME = "PRODUCT_LIST_SHOW_NAME";
    public static final String PRODUCT_SEARCH_MODULE = "PRODUCT_SEARCH_MODULE";
    public static final String PLUGIN_PRODUCT_SEARCH_SHOW_PRICE = "PLUGIN_PRODUCT_SEARCH_SHOW_PRICE";
    /**
     * These search codes start at 1, while the PRODUCT_SEARCH_ codes below use similar names
     * starting at 0, so values from the two sets can't be mixed.
     */
    public static final int SEARCH_ITEM_REF = 1;
    public static final int SEARCH_NAME = 2;
    public static final int SEARCH_PRICE = 3;
    public static final String PRODUCT_LIST_TYPE_POSITION = "PRODUCT_LIST_TYPE_POSITION";
    public static final String PLUGIN_PRODUCT_COLOR_SORT_MODE = "PLUGIN_PRODUCT_COLOR_SORT_MODE"; // 颜色尺码排序
    public static final String PLUGIN_PRODUCT_SEARCH_RESULT_MODE = "PLUGIN_PRODUCT_SEARCH_RESULT_MODE"; // 商品列表一行几个商品
    public static final String PLUGIN_CODE_KEYBOARD_MODE = "PLUGIN_CODE_KEYBOARD_MODE"; // 扫码键盘控制
    public static final String PLUGIN_PRODUCT_SEARCH_SHOW_STOCK = "PLUGIN_PRODUCT_SEARCH_SHOW_STOCK";
    public static final String CART_DATA = "shoppingCartData";
    public static final String CART_SORT_TYPE = "CART_SORT_TYPE";
    /**
     * The cart sort codes run from 0 to 9 without gaps, and each one names one ordering.
     */
    public static final int SHOPCART_SORT_TYPE_TIME_UP = 0;
    public static final int SHOPCART_SORT_TYPE_TIME_DOWN = 1;
    public static final int SHOPCART_SORT_TYPE_AZ = 2;
    public static final int SHOPCART_SORT_TYPE_ZA = 3;
    public static final int SHOPCART_SORT_TYPE_NUMBER = 4;
    public static final int SHOPCART_SORT_TYPE_PRICE_ASC = 5;
    public static final int SHOPCART_SORT_TYPE_PRICE_DESC = 6;
    public static final int SHOPCART_SORT_TYPE_POSITION_ASC = 7;
    public static final int SHOPCART_SORT_TYPE_POSITION_DESC = 8;
    public static final int SHOPCART_SORT_TYPE_PRODUCT_CATEGORY = 9;
    public static final String NEW_PRODUCT_PACKET = "NEW_PRODUCT_PACKET";
    public static final String PLUGIN_LANGUAGE_MODE = "PLUGIN_LANGUAGE_MODE"; // 语言模式
    public static final int PLUGIN_LANGUAGE_MODE_DEFAULT = 0;  // 0 - 1 依次增加 中 - 繁 - 英
    public static final String PLUGIN_PRODUCT_SEARCH_MODE = "PLUGIN_PRODUCT_SEARCH_MODE";
    public static final String PRODUCT_NUMBER_OR_PRICE = "PRODUCT_NUMBER_OR_PRICE"; //数量 or 金额
    public static final int PRODUCT_SEARCH_ITEM_REF = 0;
    public static final int PRODUCT_SEARCH_NAME = 1;
    public static final int PRODUCT_SEARCH_PRICE = 2;
    /**
     * Three list display choices, 0, 1 and 2, for number, price or both.
     */
    public static final int PRODUCT_LIST_NUMBER = 0;
    public static final int PRODUCT_LIST_PRICE = 1;
    public static final int PRODUCT_LIST_BOTH = 2;

    public static final String TOZERO_SWIPE_AUTO_ENABLE = "TOZERO_SWIPE_AUTO_ENABLE";//抹零滑动上次金额
    public static final String TOZERO_SWIPE_DOT_POSITION = "TOZERO_SWIPE_DOT_POSITION";  // 抹零滑动保留位数
    public static final String TOZERO_SWIPE_MODE = "TOZERO_SWIPE_MODE"; // 抹零 滑动 四舍五入
    /**
     * Three to-zero modes, 0, 1 and 2: swipe, round up and rounding.
     */
    public static final int TOZERO_SWIPE = 0;
    public static final int TOZERO_UP = 1;
    public static final int TOZERO_ROUNDING = 2;
    public static final String SHOW_CART_SUBTOTAL = "SHOW_CART_SUBTOTAL";  // 是否显示库存总额 汇总
    public static final String PRODUCT_DETAIL_STOCK_SHOW_MODE = "product_detail_stock_show_mode"; //商品详情界面 显示库存方式
    public static final String PRODUCT_LIST_STOCK_SHOW_MODE = "product_list_stock_show_mode"; //商品列表界面 显示库存方式
    /**
     * The value show_sale_history_sku_remark differs from the constant name; the text is what gets
     * matched, so keep it unchanged.
     */
    public static final String SEARCH_PRODUCT_STOCK_SHOW_MODE = "show_sale_history_sku_remark";  //商品搜索界面 显示库存方式

    /**
     * -------------单据插件--------------
     */
    //单据打印自动提醒
    public static final String PLUGIN_ORDER_PRINT_REMIND = "PLUGIN_ORDER_PRINT_REMIND";
    // 新单打印开关
    public static final String PLUGIN_SYNC_PRINT_NEW_ORDER = "PLUGIN_SYNC_PRINT_NEW_ORDER";
    // 编辑打印开关
    public static final String PLUGIN_SYNC_PRINT_EDIT_ORDER = "PLUGIN_SYNC_PRINT_EDIT_ORDER";
    // 引入打印开关
    public static final String PLUGIN_SYNC_PRINT_HISTORY_ORDER = "PLUGIN_SYNC_PRINT_HISTORY_ORDER";

    //是否显示打印标识 true:显示 false:不显示
    public static final String PLUGIN_ORDER_SHOW_PRINT_MARK = "PLUGIN_ORDER_SHOW_PRINT_MARK";
    /**
     * A print-mark key for distribution orders, kept separate from PLUGIN_ORDER_SHOW_PRINT_MARK so
     * each can be set on its own.
     */
    public static final String PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK = "PLUGIN_DISTRIBUTION_ORDER_PRINT_MARK";

    public static final int INVENTORY_PRINT_PAGE_SIZE = 60;
    public static final String PRODUCT_CREATE_CHOOSE_MODE = "PRODUCT_CREATE_CHOOSE_MODE"; // 创建商品模式  0-一键 1-详细
    public static final String PLUGIN_EDIT_CART = "PLUGIN_EDIT_CART";
    public static final String PLUGIN_PLACE_CART = "PLUGIN_PLACE_CART";
    public static final String PLUGIN_AUTO_PRINT_CREATE_ORDER = "PLUGIN_AUTO_PRINT_CREATE_ORDER";
    public static final String PLUGIN_AUTO_PRINT_EDIT_ORDER = "PLUGIN_AUTO_PRINT_EDIT_ORDER";
    public static final String PLUGIN_AUTO_PRINT_CREATE_WAY_BILL = "PLUGIN_AUTO_PRINT_CREATE_WAY_BILL";
    public static final String PLUGIN_AUTO_PRINT_EDIT_WAY_BILL = "PLUGIN_AUTO_PRINT_EDIT_WAY_BILL";
    public static final String PLUGIN_AUTO_PRINT_CREATE_PICK_LIST = "PLUGIN_AUTO_PRINT_CREATE_PICK_LIST";
    public static final String PLUGIN_AUTO_PRINT_EDIT_PICK_LIST = "PLUGIN_AUTO_PRINT_EDIT_PICK_LIST";
    public static final String PLUGIN_AUTO_PRINT_CREATE_INVOICE = "PLUGIN_AUTO_PRINT_CREATE_INVOICE";
    public static final String PLUGIN_AUTO_PRINT_EDIT_INVOICE = "PLUGIN_AUTO_PRINT_EDIT_INVOICE";
    /**
     * The value appCustomSetting differs from the name LOCAL_SETTING; only the value is matched.
     */
    public static final String LOCAL_SETTING = "appCustomSetting";
    public static final String LOGISTIC_ORDER_NUM_SWITCH = "logistic_order_num_switch";

    /**
     * ------------------------组件插件---------------------------
     */
    public static final String PLUGIN_KEYBOARD_MODE = "PLUGIN_KEYBOARD_MODE"; // 组件板键盘
    //匹配精度
    public static final int PLUGIN_MATCH_PRECISION = 3;

    //包 随时使用
    public final static int PACKAGE_ALWAYS_REMEMBER = 2;
    //包 不记住
    public final static int PACKAGE_DO_NOT_REMEMBER = 0;
    //包 只用于当前单据
    public final static int PACKAGE_REMEMBER_ONLY_THIS_ORDER = 1;

    //色码排序--- 按拼音
    public final static int PLUGIN_INITIALS = 2;
    //色码排序--- 按创建时间
    public final static int PLUGIN_CREATE_TIME = 0;
    //色码排序--- 按点击量
    public final static int PLUGIN_CLICK_VOLUME = 1;

    /**
     * Text size levels 0 to 3, rising from normal to super large.
     */
    public static final int TEXT_SIZE_NORMAL = 0;
    public static final int TEXT_SIZE_LARGE = 1;
    public static final int TEXT_SIZE_EXTRA_LARGE = 2;
    public static final int TEXT_SIZE_SUPER_LARGE = 3;

    /**
     * The constructor is private, so getInstance is the only way to obtain an object.
     */
    private Global() {
    }

    /**
     * The outer null test skips the lock once the object exists. The inner test stops two threads
     * that both saw null from each creating an object.
     */
    public static Global getInstance() {
        if (instance == null) {
            synchronized (Global.class) {
                if (instance == null) {
                    instance = new Global();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the saved DEBUG_DIALOG_ENABLE value with false as the default. The cast unboxes an
     * Object, so a stored value that isn't a Boolean throws ClassCastException.
     */
    public static void init() {
        DEBUG_DIALOG_ENABLE = (boolean) SPUtils.get("DEBUG_DIALOG_ENABLE", false);
    }

    /**
     * 选择客户类型
     */
    public static final int CUSTOMER_SEARCH_TYPE_DEFAULT = 0;
    /**
     * Search type codes 1 to 4 follow the default at 0, with one code for each customer field
     * searched.
     */
    public static final int CUSTOMER_SEARCH_TYPE_ADDRESS = 1;
    public static final int CUSTOMER_SEARCH_TYPE_ZIP = 2;
    public static final int CUSTOMER_SEARCH_TYPE_COMPANY = 3;
    public static final int CUSTOMER_SEARCH_TYPE_TAX = 4;
}
