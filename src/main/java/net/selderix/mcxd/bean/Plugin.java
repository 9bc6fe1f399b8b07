/*
 * Holds one plugin's record together with the numeric ids the app uses to tell plugins apart. The
 * constructor or plain setters fill most fields. The getters turn the integer flags status and
 * commande_is_show into booleans by testing for 1. compareTo orders plugins by descending id.
 * localSettingEnable and isWebSettingEnable each answer a yes/no question about settings by
 * combining id, plugins_id, commande_is_setting and url.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.PluginSetting;
import unnamed.aiq;

/**
 * Plugin info.
 */
public final class Plugin implements Comparable<Plugin> {

    /**
     * Plugin ids; every value in this block and the ones below is distinct. The negative ids (-313
     * through -300, plus LOCAL_ID at -100) lie apart from the positive ones, so the two groups
     * cannot collide.
     */
    public static final int ID_AUTO_PRINT = 102;
    public static final int ID_TRANSPORT_WAY = 101;
    public static final int ID_CHOOSE_SELLER = 105;
    public static final int ID_HISTORY_PRICE = 106;
    public static final int ID_PRODUCT_MATERIAL = 110;
    public static final int ID_REMARK = 120;
    public static final int ID_TAG = 124;
    public static final int ID_CAMERA = 126;
    public static final int ID_PRODUCT_BARCODE = 129;
    public static final int ID_STOCK_INFO = 132;
    public static final int ID_CUSTOMER_PRICE = 135;
    public static final int ID_MORE_SHOP = 140;
    public static final int ID_CREATE_PRODUCT_NAME = 149;
    public static final int ID_CREATE_PRODUCT_MULTI_COLOR = 155;
    public static final int ID_SIZE = 158;
    public static final int ID_IMAGE_SEARCH = 160;
    public static final int ID_CHOOSE_PRINTER = 163;
    public static final int ID_MEMBER_SYSTEM = 165;
    public static final int ID_COMMODITY = 168;
    public static final int ID_HELP_CENTER = 171;
    public static final int ID_FAST_CREATE = 174;
    public static final int ID_TAG_PRINTER = 175;
    public static final int ID_ATTRIBUTE = 179;
    public static final int ID_ORDER_TAG = 182;
    public static final int ID_PRODUCT_SALES = 183;
    public static final int ID_CUSTOMER_SALE = 188;
    public static final int ID_PLACE_ORDER_CONTROL = 189;
    public static final int ID_RETAIL_ENABLE = 192;
    public static final int ID_SUPPLY_ENABLE = 191;
    public static final int ID_RETURN_ENABLE = 185;
    public static final int ID_SHOPCART_PREVIEW = 190;
    public static final int INITIAL_DEBT = 193;
    public static final int SHARE_TEMPLATE = 196;
    public static final int DAY_REPORT = 215;
    public static final int BIRTHDAY_REMIND = 225;


    public static final int ID_ORDER_SEARCH_DAY = 116;
    public static final int ID_HIDE_STOCK = 117;
    public static final int ID_DEBUG_SERVER = 114;
    public static final int CLIENT_TRADING_ANALYSIS = 113;
    public static final int TRANSLATOR_MODE = 118;
    public static final int COMMODITY_SPECIFICATIONS = 209;
    public static final int ID_STAFF_CLIENT = 152;

    public static final int ID_DEFAULT_PACKET = 131;
    public static final int ID_PACKAGE_RADIO = 109;
    public static final int RETURN_GOODS_CONTROL = 178;

    public static final int PERSONAL_SALE_MAN = 203;
    public static final int INVENTORY_CHECK = 204;

    public static final int ID_SUPPLIER_DECLARATION = 210;
    public static final int ID_MUTABLE_STOCK = 211;
    public static final int ID_INSTABUG_PLUGIN = 212;

    public static final int ID_GOODS_WEIGHT = 217;
    public static final int MEMBERSHIP_INVITATION_CODE = 218;
    public static final int CUSTOMER_ATTACHMENT = 220;

    public static final int ORDER_ATTACHMENT = 221;
    public static final int FLOW_BELONG_STAFF = 222;
    public static final int SIZE_RATIO = 223;
    public static final int INTEGRAL_SYSTEM = 224;
    public static final int ID_TEXT_FONT_SIZE = -302;
    public static final int ID_MULTI_CURRENCY = 227;
    public static final int ID_BELOW_PURCHASE = -308;
    public static final int ID_CART_SWITCH_CUSTOMER = -309;
    public static final int ID_PDA_MODE = -311;
    public static final int ID_SPLIT_MODE = -312; // 拆分模式
    public static final int EXCHANGE_PURCHASE_ORDER = 177; //换货采购订单配置
    public static final int ID_RECOVER_ORDER = -313; // 恢复订单
    public static final int ID_SHOW_PRICE_MODE = -310; // 展示价格模式
    public static final int ID_KEYBOARD_TYPE = -304; // 键盘类型设置
    public static final int ID_PURCHASE_DISCOUNT = -305;
    public static final int ID_LANGUAGE_TYPE = -306; // 语言类型
    public static final int ID_DEFAULT_TAX_INCLUDED = -307; // 默认含税/不含税
    /**
     * isLocalCreatePlugin compares id with this value, not plugins_id.
     */
    public static final int LOCAL_ID = -100;//本地插件ID
    public static final int ID_POSITION_SETTING =208 ;
    public static final int ID_SURCHARGE_TAX =206 ;
    public static final int ID_AUTO_SET_ATTRIBUTE = -303; //自动分摊配置
    public static final int ID_PRODUCT_SEARCH_TYPE = -300;  //商品库查找的状态
    public static final int ID_PRINTER_SETTING= -301; // 打印设置
    private int id;
    private int plugins_id;
    /**
     * The annotation names the key setting_array for this field. The constructor does not set it,
     * and this class has no setter for it, so it starts as null.
     */
    @aiq(a = "setting_array")
    private CustomerPriceChoiceBean customerPriceChoiceBean;
    private int status;
    private String logo;
    private String name; //"名称",
    @DrawableRes
    private int localPluginLogo;
    private int commande_is_show;

    /**
     * Raw settings text from the constructor; nothing in this class parses it into the separate
     * PluginSetting field.
     */
    private String setting_string;

    private String url;
    private String images;
    private int position_order;
    private int commande_position;
    private int commande_is_setting;
    private int commande_on_off;
    private PluginSetting setting;

    /**
     * Only the listed fields are set. url, images, position_order, commande_position,
     * commande_is_setting, commande_on_off, setting and customerPriceChoiceBean start as null or
     * 0.
     */
    public Plugin(int id, int plugins_id, int status, String logo, int localPluginLogo, int commande_is_show, String name, String setting_string) {
        this.id = id;
        this.plugins_id = plugins_id;
        this.status = status;
        this.logo = logo;
        this.localPluginLogo = localPluginLogo;
        this.commande_is_show = commande_is_show;
        this.name = name;
        this.setting_string = setting_string;
    }

    public CustomerPriceChoiceBean getCustomerPriceChoiceBean() {
        return customerPriceChoiceBean;
    }

    public int getId() {
        return id;
    }

    public int getPluginId() {
        return plugins_id;
    }

    /**
     * Any value other than 1, including 0 or a negative, reads as false.
     */
    public boolean getStatus() {
        return status == 1;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    /**
     * Same rule as getStatus: only commande_is_show equal to 1 counts as shown.
     */
    public boolean show() {
        return commande_is_show == 1;
    }

    public int getLocalPluginLogo() {
        return localPluginLogo;
    }

    public String getSettingString() {
        return setting_string;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getPosition_order() {
        return position_order;
    }

    public void setPosition_order(int position_order) {
        this.position_order = position_order;
    }

    public int getCommande_position() {
        return commande_position;
    }

    public void setCommande_position(int commande_position) {
        this.commande_position = commande_position;
    }

    public int getCommande_is_setting() {
        return commande_is_setting;
    }

    public void setCommande_is_setting(int commande_is_setting) {
        this.commande_is_setting = commande_is_setting;
    }

    public int getCommande_on_off() {
        return commande_on_off;
    }

    public void setCommande_on_off(int commande_on_off) {
        this.commande_on_off = commande_on_off;
    }

    public PluginSetting getSetting() {
        return setting;
    }

    public void setSetting(PluginSetting setting) {
        this.setting = setting;
    }

    @Override
    public int compareTo(@NonNull Plugin p) {
        return p.getId() - this.id;
    }

    /**
     * The literal equals LOCAL_ID.
     */
    public boolean isLocalCreatePlugin() {
        return id == -100;
    }

    public boolean localSettingEnable() {
        // True for the local plugin, or for plugins_id 117 (ID_HIDE_STOCK), 105 (ID_CHOOSE_SELLER)
        // or 225, which is the value of BIRTHDAY_REMIND. Any other plugins_id returns false
        // whatever the settings flags say.
        return isLocalCreatePlugin() || plugins_id == ID_HIDE_STOCK || plugins_id == ID_CHOOSE_SELLER || 225 == plugins_id;
    }

    public boolean isWebSettingEnable() {
        // Both conditions are needed: commande_is_setting must be 1, and url must be neither null
        // nor empty, since TextUtils.isEmpty treats both alike.
        return commande_is_setting == 1 && !TextUtils.isEmpty(url);
    }

    /**
     * Source retention drops this annotation at compile time; it has no members, and nothing in
     * this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ID {

    }

}
