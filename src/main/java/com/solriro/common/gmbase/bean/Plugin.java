/*
 * Models one plugin entry: a record parsed from JSON through Gson, or one built locally by one of
 * the two constructors. Callers read its state through the derived checks: isEnable reads status,
 * toggleEnable reads on_off, show reads is_show, and isWebSettingEnable needs both is_setting and
 * a non-empty url. The static int constants are plugin identifiers. Only LOCAL_ID is compared with
 * id; only SALES_PERCENTAGE, ID_HIDE_STOCK and BIRTHDAY_REMIND are compared with plugins_id, in
 * localSettingEnable. Entries sort ascending by position_order through compareTo.
 */
package com.solriro.common.gmbase.bean;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.solriro.common.bean.CustomerPriceChoiceBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     @desc       : 存在 2个字段有歧义
 *                   1. is_setting [0 || 1]
 *                      代表的是 是否需要跳转到自定义的url去编辑
 *                      0：关闭url编辑
 *                      1：跳转到url对于的页面
 *                   2. status[0 || 1]
 *                     代表的是 是否开启本插件 【开关】 >>
 *                     0：本插件处于禁用状态
 *                     1：开启本插件
 *
 *                      无论插件是否开启，都应该显示插件已进行路由->进入插件的详情页面
 *                      进入详情页面，同时返回 插件的开启状态
 *
 * </pre>
 */
public final class Plugin implements Comparable<Plugin> {

    /**
     * Marker annotation kept only in source, so the compiler drops it and it has no effect at run
     * time; it has no members and lists no allowed values, so it does not restrict which ints are
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ID {
    }


    /**
     * 点击 产品图片放大图片 时 使用
     * 作为选择使用
     **/
    public static final int LOCAL_ID = -100;

    /**
     * 操作日志
     **/
    public static final int OPERATE_LOG = 180;

    /**
     * 采购单涉及换货
     **/
    public static final int EXCHANGE_PURCHASE_ORDER = 177;


    /**
     * The negative identifiers in this block run from -300 to -317 and are separate from LOCAL_ID
     * (-100), so none of them can equal any of the positive plugin ids declared in this class.
     */
    public static final int ID_PRINTER_SETTING = -301;

    /**
     * 默认字体大小调节
     **/
    public static final int ID_TEXT_FONT_SIZE = -302;
    /**
     * 根据上次的平均采购价 ，自动设置商品的 采购属性
     **/
    public static final int ID_AUTO_SET_ATTRIBUTE = -303;

    /**
     * 品名库键盘输入方式
     **/
    public static final int ID_KEYBOARD_TYPE = -304;

    /**
     * 采购优惠
     **/
    public static final int ID_PURCHASE_DISCOUNT = -305;
    /**
     * 多语言
     **/
    public static final int ID_LANGUAGE_TYPE = -306;
    /**
     * 默认含税
     **/
    public static final int ID_DEFAULT_TAX_INCLUDED = -307;

    /**
     * 采购不能低于上次采购价格
     **/
    public static final int ID_BELOW_PURCHASE = -308;

    /**
     * 购物车内切换客户
     **/
    public static final int ID_CART_SWITCH_CUSTOMER = -309;

    /**
     * 前端显示售价方式
     **/
    public static final int ID_SHOW_PRICE_MODE = -310;

    /**
     * 商品搜索方式
     **/
    public static final int ID_PRODUCT_SEARCH_TYPE = -300;

    /**
     * PDA使用模式
     **/
    public static final int ID_PDA_MODE = -311;

    /**
     * 拆单方式
     **/
    public static final int ID_SPLIT_MODE = -312;

    /**
     * 单据恢复
     **/
    public static final int ID_RECOVER_ORDER = -313;

    /**
     * 产品图片上传
     **/
    public static final int ID_IMAGE_UPLOAD = -314;

    /**
     * 产品颜色的展示
     **/
    public static final int ID_PRODUCT_COLOR_SORT_TYPE = -315;

    /**
     * 购物车商选择后品条码固定展示
     **/
    public static final int ID_SHOP_CART_BARCODE_FIXED_DISPLAY = -316;

    /**
     * 首选收款方式
     **/
    public static final int ID_DEFAULT_PAYMENT = -317;


    /**
     * 商品合同
     **/
    public static final int MCTEX_APP_LINK = 246;

    /**
     * 升级 -> 促销价/保密价
     **/
    public static final int PROMOTION_PRICE = 247;

    /**
     * Like most constants here, this value is not referenced by any method in this class; it is
     * only useful to callers that compare it with getPluginId().
     */
    public static final int FLOW_BELONG_STAFF = 222;


    /**
     * 客户类型价格
     **/
    public static final int CUSTOMER_PRICE = 135;

    /**
     * 转账 \ 入库 \ 出库
     **/
    public static final int WAREHOUSE_TRANSFER_IN_OUT = 228;

    /**
     * 最低售价
     **/
    public static final int LOWEST_SELLING_PRICE = 230;

    /**
     * 系统指派商品 档口的标签打印
     **/
    public static final int ID_TAG_PRINTER = 175;

    /**
     * 开启账期
     **/
    public static final int PAYMENT_DUE_DATE = 255;

    /**
     * 商品仓位设置
     **/
    public static final int ID_POSITION_SETTING = 208;

    /**
     * 多币种功能
     **/
    public static final int ID_MULTI_CURRENCY = 227;


    /**
     * 运营活动
     **/
    public static final int MARKET_ACTIVITY = 252;

    /**
     * 优惠券
     **/
    public static final int COUPON = 251;

    /**
     * 满额减免
     **/
    public static final int FULL_REDUCTION = 253;

    /**
     * 客户互动
     **/
    public static final int SUPPLIER_DECLARATION = 210;

    /**
     * 采购商品档口
     **/
    public static final int STREAM_IMPORT = 236;

    /**
     * The undocumented ids in this run are plain values; nothing in this class gives them
     * behaviour, so changing one only affects callers that compare against it.
     */
    public static final int SALE_UNIT_NUMBER = 233;

    public static final int CUSTOM_BARCODE_TEMPLATE = 234;

    public static final int TAX_QUERY = 235;

    public static final int ID_PRODUCT_TAX = 232;

    public static final int MUTABLE_STOCK = 211;

    public static final int ID_INSTABUG_PLUGIN = 212;

    public static final int ATTACHMENT = 213;

    public static final int DAY_REPORT = 215;

    public static final int INTEGRAL_SYSTEM = 224;

    /**
     * One of the three ids that localSettingEnable checks against plugins_id; a plugin with this
     * id takes the local branch even when it was not built locally.
     */
    public static final int BIRTHDAY_REMIND = 225;

    public static final int RECHARGE_GIVE = 239;

    public static final int RFID = 242;

    public static final int PRODUCTION_DATA = 244;

    public static final int PROFITABILITY_ANALYSIS = 132;

    public static final int ID_ORDER_TAG = 182;

    public static final int BARCODE_UNIQUE = 249;

    public static final int BATCH_DELETE_SALE_ORDER_UNSHIP_PRODUCT = 248;


    /**
     * 验货
     **/
    public static final int ID_SHOPCART_PREVIEW = 190;


    /**
     * *********************  视图区域 ***********************
     */

    /*** * * * * * * *****h5***********Y*******H**********H5**********h5****************/

    /**
     * 基本设置
     **/
    public static final int SETTING = 20001;

    /**
     * Unlike the surrounding entries, which count up from 20001, these two take values in the
     * 30000s.
     */
    public static final int SHOW_PRINT_MARK = 30001;
    public static final int SHOW_PRINT_MARK_ALERT = 30002;

    /**
     * 数据安全
     **/
    public static final int SECURITY = 20002;

    /**
     * 货款钱包
     **/
    public static final int WALLET = 20004;

    /**
     * 自定义版本管理
     **/
    public static final int VERSION = 20009;

    /**
     * 打印设置
     **/
    public static final int PRINTER_SETTING = 20010;

    /**
     * 客户分类
     **/
    public static final int CLIENT_CATEGORY = 20011;

    /**
     * 色管
     **/
    public static final int COLOR_MANAGE = 20012;

    /**
     * 依据身份证识别进行客户注册
     **/
    public static final int IDENTIFY_IMAGE = 199;

    /**
     * 按颜色统计采购
     **/
    public static final int ZENNELIA_CONVERGE = 200;

    /**
     * 年龄 与高度与体重选尺码
     **/
    public static final int SIZE_RATIO = 223;

    /**
     * 客户端备注
     **/
    public static final int CUSTOMER_ATTACHMENT = 220;

    /**
     * 采购源单删除附件
     **/
    public static final int ORDER_ATTACHMENT = 221;

    /**
     * 字体大小设置
     **/
    public static final int FONT_SCALE = 20013;

    /**
     * 打印设置
     **/
    public static final int PRINT_SETTING = 20014;

    /**
     * 客服
     **/
    public static final int CUSTOMER_SERVICE = 20015;

    /**
     * 商品补货建议
     **/
    public static final int REPLIENTMENT = 20016;

    /**
     * 部分发货
     **/
    public static final int PART_SHIPPING = 20017;

    /**
     * 部分收货
     **/
    public static final int PART_RECEIVING = 20018;

    /**
     * 期货管理
     **/
    public static final int PRE_SELL = 20019;

    /**
     * 拍货
     **/
    public static final int PRE_BUY = 20020;

    /******************上面是  h5***********上面是 h5********************/


    /**
     * 品牌2.0    品牌管家 开启后展示 查看货品效期 入口 商品2.0
     **/
    public static final int GOODS_MANAGER = 164;


    /**
     * 查看付款单入口
     **/
    public static final int PAYMENT = 103;

    /**
     * 新自动打印
     **/
    public static final int AUTO_PRINT = 102;

    /**
     * Neither this id nor MANUAL_PRINTER below is read anywhere in this class.
     */
    public static final int DISTRIBUTION = 101;

    public static final int MANUAL_PRINTER = 163;

    /**
     * 商品搭配
     **/
    public static final int PRODUCT_MATCH = 167;

    /**
     * 小仓库
     **/
    public static final int LITTLE_GOODS = 168;

    /**
     * 员工绩效
     **/
    public static final int STAFF_PERFORMANCE = 169;

    /**
     * 库存管理
     **/
    public static final int STOCK_MANAGEMENT = 170;

    /**
     * 帮助
     **/
    public static final int HELP = 171;


    /**
     * 自动删除被替换的订单
     **/
    public static final int AUTO_DEL_ORDERS = 122;
    /**
     * 分类显示
     **/
    public static final int CATEGORIES = 121;
    /**
     * 打印全量订单
     **/
    public static final int PRINT_ALL_ORDERS = 120;
    /**
     * 每个分享出去点击数值订单
     **/
    public static final int CUSTOM_QUANTITY = 119;
    /**
     * 翻译员模式
     **/
    public static final int TRANSLATOR_MODE = 118;
    /**
     * 暂停叫货，隐藏商品库存
     **/
    public static final int ID_HIDE_STOCK = 117;
    /**
     * *门店员工下单数据小票平铺的开启入口
     **/
    public static final int EMPLOYEES_VIEW_ORDER = 116;
    /**
     * *手机相册信息
     **/
    public static final int PHOTOS_IN_LOCAL = 115;

    /**
     * *调试模式入口 版本
     **/
    public static final int DEBUG = 114;

    /**
     * 客户交易分析
     **/
    public static final int CLIENT_TRADING_ANALYSIS = 113;

    /**
     * 商品交易分析
     **/
    public static final int PRODUCT_TRADING_ANALYSIS = 112;

    /**
     * *VIP会员溢价功能
     **/
    public static final int VIP_PREMIUM = 111;
    /**
     * 料号管理
     **/
    public static final int MATERIAL = 110;
    /**
     * *自动显示按件数装配比
     **/
    public static final int PACKING_RATIO = 109;
    /**
     * 员工开关
     **/
    public static final int STAFF = 107;
    /**
     * 查看历史价格
     **/
    public static final int HISTORY_PRICE = 106;
    /**
     * 销售提成
     **/
    public static final int SALES_PERCENTAGE = 105;
    /**
     * 显示数量
     **/
    public static final int SHOW_QUANTITY = 104;

    /**
     * This run of ids (138, 140, 141, 145) is undocumented and has no use within this class.
     */
    public static final int ONE_STOCK_OF_MULTI_SHOP = 138;

    public static final int MULTI_STOCK_OF_MULTI_SHOP = 140;

    public static final int INVENTORY = 141;

    public static final int MULTI_CATEGORY = 145;
    /**
     * 自定义天数开单
     **/
    public static final int CUSTOM_DAYS_FOR_SALE = 137;
    /**
     * 库存提醒
     **/
    public static final int STOCK_WARNING = 136;
    /**
     * 加工厂
     **/
    public static final int FACTORIES = 134;

    /**
     * 包装规格
     **/
    public static final int PACKAGE_STANDARDS = 131;
    /**
     * 币种设置
     **/
    public static final int CURRENCY = 130;

    /**
     * 条形码
     **/
    public static final int BARCODE = 129;


    /**
     * 商品柜位
     **/
    public static final int GOODS_SHELF = 128;

    /**
     * 订单接力(运营中心下单)
     **/
    public static final int ORDER_CIRCULATION = 127;
    /**
     * 二维码(仓库扫码)
     **/
    public static final int QR_CODE = 126;
    /**
     * Distinct from ID_ORDER_TAG (182); the two names are close, but their values differ, so a
     * caller must pick the one that matches the plugins_id it receives.
     */
    public static final int ORDER_TAG = 124;
    /**
     * 购物车备注
     **/
    public static final int REMARK = 123;

    /**
     * 发现模块
     **/
    public static final int BUSINESS_CARD = 20003;

    public static final int MALL = 20005;

    /**
     * These ids sit between 148 and 159 and carry no behaviour here; only callers decide what a
     * match on them means.
     */
    public static final int CASH_HISTORY = 151;
    public static final int ORDER_TICKET = 148;
    public static final int PRO_NAME = 149;
    public static final int STAFF_CLIENT = 152;
    public static final int PRO_STRUCTURE = 155;
    public static final int CASH_DESK = 156;
    public static final int WX_SHOW = 157;
    /**
     * 仓库分拣提货
     **/
    public static final int GOODS_SIZE = 158;
    /**
     * 订货单
     **/
    public static final int BOOKING_ORDER = 166;

    /**
     * 商品选样
     **/
    public static final int PRODUCT_SALE = 183;

    /**
     * 自定义
     **/
    public static final int PRINT_SETTING_CUSTOM_FUNCTION = 184;
    /**
     * 退货不回补库存
     **/
    public static final int RETURN_MANUAL_DEDUCTION = 185;
    /**
     * 物流同行打印
     **/
    public static final int LOGISTICS_ALONE_PRINT = 186;

    /**
     * 订单待支付折扣
     */
    public static final int ORDER_TIMEOUT = 187;

    /**
     * 客户专属定价
     */
    public static final int CUSTOMER_DISCOUNT = 188;
    /**
     * 一周内/项下单时下单
     */
    public static final int PLACE_ORDER_CONTROL = 189;

    /**
     * 欠款限制
     */
    public static final int INITIAL_DEBT = 193;

    /**
     * 对账单
     */
    public static final int STATEMENT_CONTROL = 194;

    /**
     * 连锁品牌
     */
    public static final int BRAND_CHAIN = 165;

    /**
     * 预获得
     */
    public static final int DAY = 20008;

    /**
     * 补货工具
     */
    public static final int REPLENISHMENT_TOOL = 191;

    /**
     * 零售单
     */
    public static final int RETAIL_ORDER = 192;


    /**
     * 购物车中是否需要显示 商品的 属性
     **/
    public static final int CART_GOOD_ATTRIBUTE = 179;

    /**
     * 单日分享
     */
    public static final int SHARE_TEMPLATE = 196;

    /**
     * 换货
     */
    public static final int RETURN_GOODS = 178;
    /**
     * Like the documented ids around it, this value is only an identifier and is not referenced by
     * any method below.
     */
    public static final int AVERAGE_PURCHASE_PRICE = 201;

    /**
     * 上游下游
     */
    public static final int UP_DOWN_STREAM = 202;

    /**
     * 真实指导者
     */
    public static final int PERSONAL_SALE_MAN = 203;

    /**
     * 库存盘点权限
     */
    public static final int INVENTORY_CHECK = 204;

    /**
     * 会员邀请码入口
     */
    public static final int INVITATION = 205;

    /**
     * 附加费
     */
    public static final int SURTAX = 206;

    /**
     * 商品显示的包装单位
     */
    public static final int ITEM_SHOW_PACKAGE = 207;

    /**
     * 商品的颜色尺码
     */
    public static final int COMMODITY_SPECIFICATIONS = 209;

    /**
     * 新增可改版本
     */
    public static final int CREATE_EDIT_VERSION_CHOOSE = 216;

    /**
     * 商品的重量
     */
    public static final int GOODS_WEIGHT = 217;

    /**
     * 会员分享参数
     */
    public static final int MEMBERSHIP_INVITATION_CODE = 218;

    /**
     * 订单数据的小票分组
     */
    public static final int ORDER_LIST = 214;

    /**
     * The only constant in the 40000s, and different from ID_LANGUAGE_TYPE (-306).
     */
    public static final int LANGUAGE = 40001;


    /**
     * 系统 id
     */
    public int id;
    /**
     * 插件 ID
     */
    public int plugins_id;
    /**
     * 这个字段的作用是 显示是 开 还是 关
     */
    public int status;
    /**
     * 小图标
     */
    public String logo;

    /**
     * Android drawable resource id. Only the eight-argument constructor assigns it, so entries
     * made with the position constructor return 0 from getLocalPluginLogo.
     */
    @DrawableRes
    private int localPluginLogo;
    /**
     * 是否展示给用户
     */
    private int is_show;
    /**
     * 插件 名字
     */
    public String name;
    /**
     * 这个字段的作用是 跳转 进入到路由 或是 进入到 router
     */
    private int on_off;

    /**
     * 是否显示红点
     */
    private boolean showRedRound;

    /**
     * 图片
     */
    public String images;
    /**
     * 位置信息
     */
    public int position;
    /**
     * 插件的分组
     */
    public String position_name;
    /**
     * 插件的分组顺序
     */
    public int position_order;

    /**
     * url_type is only stored and returned, by both getUrlType and getUrl_type; nothing in this
     * class interprets its value.
     */
    public String url_type;
    /**
     * Read raw by getIsSetting and combined with url in isWebSettingEnable; neither constructor
     * sets it, so it stays 0 unless setIs_setting is called or the value comes from parsed data.
     */
    private int is_setting;
    /**
     * Must be non-empty, together with is_setting == 1, for isWebSettingEnable to report true.
     */
    public String url;


    /**
     * 设置
     */
    private String setting_string;
    /**
     * Maps the payload key "setting_array" onto a differently named field, so the Java field can
     * be renamed freely, but the annotation value must keep matching the key.
     */
    @SerializedName("setting_array")
    private CustomerPriceChoiceBean customerPriceChoiceBean;

    /**
     * 复杂插件设置界面的显示参数
     */
    public JsonElement setting;

    /**
     *    des：  内部创建的插件 (不是接口返回)
     *    @param :  plugins_id  本地插件 id
     *    @param :  localPluginLogo    本地插件 icon
     *    @param :  status   默认的插件状态
     */
    public Plugin(int id, int plugins_id, int status, String logo, int localPluginLogo, int is_show, String name, String setting_string) {
        // Fields this constructor skips (position, images, position_name, position_order, url,
        // is_setting) keep their defaults of 0 or null, so compareTo orders these plugins as if
        // their order were 0.
        this.id = id;
        this.plugins_id = plugins_id;
        this.status = status;
        this.logo = logo;
        this.localPluginLogo = localPluginLogo;
        this.is_show = is_show;
        this.name = name;
        // Stored as given; no check is made, so null is accepted and returned later by
        // getSetting_string.
        this.setting_string = setting_string;
    }

    /**
     * Builds a grouped, positioned entry; id is never assigned and stays 0, so isLocalCreatePlugin
     * returns false for it, while is_show stays 0, so show() returns false.
     */
    public Plugin(int position, String images, int plugins_id, String position_name, int position_order) {
        this.position = position;
        this.images = images;
        this.plugins_id = plugins_id;
        this.position_name = position_name;
        this.position_order = position_order;
        // Forces the entry to count as enabled: isEnable() returns true until setEnable(false) is
        // called.
        status = 1;
    }


    /**
     *    des：   本地插件的开启与关闭
     */
    public void setEnable(boolean enable) {
        // Writes only 1 or 0. isEnable accepts exactly 1, so after setEnable(true) it reads true,
        // and any other stored value, such as 2 from parsed data, reads as disabled.
        this.status = enable ? 1 : 0;
    }

    /**
     * Neither constructor sets this flag, so it is false until setShowRedRound(true) is called.
     */
    public boolean isShowRedRound() {
        return showRedRound;
    }

    public void setShowRedRound(boolean showRedRound) {
        this.showRedRound = showRedRound;
    }

    /**
     * Returns the record id, which is the field compared with LOCAL_ID; feature checks use
     * getPluginId instead.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns plugins_id, the field compared with the feature constants in localSettingEnable, not
     * the record id.
     */
    public int getPluginId() {
        return plugins_id;
    }

    /**
     * Raw value with no conversion; use isWebSettingEnable when the url must also be present.
     */
    public int getIsSetting() {
        return is_setting;
    }

    /**
     * True only for status exactly 1; 0, negative and any other value count as disabled.
     */
    public boolean isEnable() {
        return 1 == status;
    }

    /**
     * 如果开关模式 是开启状态 ，那么 就需要区看
     * 判断是否 跳转 到详情或是路由页面
     */
    public boolean toggleEnable() {
        // Despite the name, this only reads on_off and changes nothing. on_off is private and no
        // member of this class assigns it, so it stays 0, and this returns false, unless it is set
        // reflectively, as Gson does when parsing.
        return 1 == on_off;
    }

    /**
     * 如果设置里面的 setting 存在url 时 才会是有用的.并且是 1 时，即便是关闭状态，也是可以点击进入
     */
    public boolean show() {
        // Reads is_show, not the is_setting or url fields described in the comment above; both
        // constructors can set is_show, but the position constructor leaves it 0.
        return 1 == is_show;
    }

    public String getName() {
        return name;
    }

    /**
     * Group name for the entry; callers may overwrite it with setPositionName.
     */
    public String getPositionName() {
        return position_name;
    }

    public void setPositionName(String position_name) {
        this.position_name = position_name;
    }

    public String getImages() {
        return images;
    }

    /**
     * Position stays 0 for entries made with the first constructor.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Resource id for locally created plugins; 0 means none was given.
     */
    public int getLocalPluginLogo() {
        return localPluginLogo;
    }

    /**
     * Icon string from the first constructor or parsed data; unrelated to localPluginLogo.
     */
    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Changing url directly affects isWebSettingEnable, which treats null and "" alike as empty.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getUrlType and getUrl_type below both return url_type, so either can be used.
     */
    public String getUrlType() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getUrl_type() {
        return url_type;
    }

    /**
     * 是否有路由地址
     */
    public boolean isWebSettingEnable() {
        return 1 == is_setting && !TextUtils.isEmpty(url);
    }

    /**
     * 是否本地构造的插件 这里（1.点个人头像对应的 信息放大功能（放大后可调整亮度） 2.仓库 商品 库存下限配置）
     */
    public boolean isLocalCreatePlugin() {
        // Compares id, not plugins_id, so only entries whose record id was set to -100 count as
        // locally created.
        return LOCAL_ID == id;
    }

    /**
     * 是否需要打开本地的逻辑，否则走后台
     */
    public boolean localSettingEnable() {
        // Example: an entry with id -100 returns true whatever its plugins_id; one with plugins_id
        // 105 (SALES_PERCENTAGE) returns true; one with plugins_id 180 and id 5 returns false.
        return isLocalCreatePlugin() || SALES_PERCENTAGE == plugins_id || ID_HIDE_STOCK == plugins_id || BIRTHDAY_REMIND == plugins_id;
    }


    @Override
    public int compareTo(@NonNull Plugin o) {
        // Ascending by position_order: orders 3 and 5 give 3 - 5 = -2, so the order-3 entry sorts
        // first; equal orders return 0 and their relative order is left to the sorting routine.
        return position_order - o.position_order;
    }

    @Override
    public String toString() {
        // Both values go through %s, so an id of 5 with no name prints "id:5 , name:null ".
        return String.format("id:%s , name:%s ", id, name);
    }

    /**
     * Feeds isWebSettingEnable; only 1 counts, so any other value disables the web setting path.
     */
    public void setIs_setting(int is_setting) {
        this.is_setting = is_setting;
    }

    /**
     * Filled only from the "setting_array" key; no constructor or setter assigns it, so it is null
     * for locally built entries.
     */
    public CustomerPriceChoiceBean getCustomerPriceChoiceBean() {
        return customerPriceChoiceBean;
    }

    /**
     * The JsonElement is returned as stored; callers parse its contents themselves, and it may be
     * null when the payload carried no setting.
     */
    public JsonElement getSetting() {
        return setting;
    }

    public void setSetting(JsonElement setting) {
        this.setting = setting;
    }

    /**
     * Same value that compareTo subtracts, exposed so callers can inspect sort order directly.
     */
    public int order() {
        return position_order;
    }

    /**
     * Set by the eight-argument constructor or setSetting_string; otherwise null.
     */
    public String getSetting_string() {
        return setting_string;
    }

    /**
     * Replaces the text given at construction; no validation is done.
     */
    public void setSetting_string(String setting_string) {
        this.setting_string = setting_string;
    }
}
