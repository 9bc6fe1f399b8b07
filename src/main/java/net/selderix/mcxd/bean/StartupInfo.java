/*
 * Holds the account, shop and permission data delivered at startup, with fields laid out for Gson
 * mapping, and turns it into typed queries. Most permission flags arrive as the strings "0" or "1"
 * and are compared against CLOSE and OPEN. Others are ints, where only 1 means on. The nested link
 * table and currency settings stay as loose objects; each read serializes them through JsonUtils
 * and navigates them with org.json. getPluginMap merges server plugins with locally built entries,
 * and its result depends on DataManager, AppTypeUtils and SplitScreenHelper state at the moment of
 * the call.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.ui.helper.SplitScreenHelper;
import net.selderix.mcxd.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartupInfo {

    /**
     * A string flag is on only when it equals OPEN exactly, so null, empty or any other text reads
     * as off.
     */
    private static final String CLOSE = "0";
    private static final String OPEN = "1";
    /**
     * Int flags here and below count as on only when equal to 1; 0, 2 or a negative value all read
     * as off.
     */
    private int signin_remind;
    private int manage_collocation;
    private int circle_days;
    /**
     * isExpired treats only values below -5 as expired, so -5 is still active and -6 is expired.
     */
    private int last_days;
    private int working_days;
    private String role;
    private int type;
    private String type_name;
    private String role_name;
    private String staff_name;
    /**
     * Ids default to 0 when the key is absent from the data.
     */
    private long staff_id;
    private long id;
    private String company_name;

    private String company_account;
    private String username;
    private String add_color;
    private String add_supplier;
    private long shop_id;
    private String shop_name;
    /**
     * Kept as booleans rather than string or int flags; absent keys leave them false.
     */
    private boolean is_more_shop_client;
    private boolean is_more_shop_goods;
    private String account;
    /**
     * 单据是否可以编辑备注
     */
    private String edit_doc_remark;
    private int allow_stock_distribution;
    private String add_purchase_order;
    private String purchase;

    private double vat;

    @Expose(serialize = false)
    private List<Category> category;

    /**
     * 是否在使用单据汇总报表
     */
    private String show_doc_summary;
    /**
     * 单据是否可以修改
     */
    private String edit_doc;
    /**
     * 是否可以查看采购单据金额信息
     */
    private String view_purchase_price;
    /**
     * 是否可以查看销售单据金额信息
     */
    private String view_sell_price;
    private String view_stock;
    private String show_client_debt;
    private String show_supplier_debt;
    /**
     * 是否在使用配送模式
     */
    private String shipping;
    /**
     * 是否在使用盘点
     */
    private String inventory;
    private String add_expenditure_order;
    /**
     * 是否可以录入入库单据
     */
    private String add_transfer_in_order;
    private String add_transfer_order;
    /**
     * 是否可以录入预订单
     */
    private String add_prebuy_order;
    /**
     * 是否可以录入销售单据
     */
    private String add_sale_order;
    /**
     * 是否可以录入预售订单
     */
    private String add_presell_order;
    /**
     * 是否可以录入零售单据
     */
    private String add_retail_order;
    /**
     * 允许退货单
     */
    private int allow_doc_return;
    private String allow_add_goods;
    private String jpush_alias;
    private String jpush_tag;
    private String pic_domain;
    private String production_host;
    private String develop_host;
    private long commission_id;
    private String user_data_save;
    private int edit_doc_sale;
    private int edit_goods_info;
    private int edit_client_info;
    /**
     * 商品编辑是否允许添加图片
     */
    private String edit_goods_img;
    /**
     * 是否可以复制订单
     */
    private String copy_order;
    private String allow_cashier_when_create_edit_order;
    /**
     * 所有客户单据是否允许收银
     */
    private String allow_client_cashier;
    private String allow_client_cashier_erasing;
    /**
     * 所有单据是否允许收银(收款)
     */
    private String allow_doc_cashier;
    private String allow_doc_cashier_erasing;
    private String edit_goods_attachment;
    private String point_charge;
    private String other_shop_order;
    private String hide_salesdoc_stock;
    private long edit_goods_days;
    private long edit_client_days;
    private String view_doc_days;
    private String print_mode;
    private String print_type;
    private String allow_print_tag;
    private int manual_pay;
    private int allow_manual_pay_doc;
    private int color_num;
    private String ecs_ip;

    private List<PriceAlias> price_alias;

    private int show_customer;
    /**
     * 是否显示员工中心
     */
    private int show_staff_center;
    private IMInfo im;
    @Expose(serialize = false)
    private List<Notification> notification;
    private int report_entrance_position;
    /**
     * The JSON key differs from the field name, so the annotation value, not the field name, must
     * match the data.
     */
    @SerializedName("buhuobao_version")
    private String buhuobaoVersion;
    private int invite_sum;
    private String invite_name;
    private int each_add_days;
    private int invited_add_days;
    private int invite_add_days;

    @SerializedName("auth_qrcode_url")
    private String authQRCodeUrl;
    @Expose(serialize = false)
    private List<CustomCategory> goods_box;
    @SerializedName("add_customer_address")
    private int addCustomerAddress;

    private JsonElement attribute_config;
    /**
     * Left untyped; getCurrencyList serializes it back to text and reads its support_currency
     * entry.
     */
    private Object currency_config;
    private String currency_symbol;
    /**
     * Boxed, so it stays null when the key is absent and getWarehouseId can return null.
     */
    private Long warehouse_id;
    private String warehouse_name;
    private Map<Long, List<Long>> goodsGroupId_shopIds_map;
    private JsonElement grayscale;
    private int bean_mall_open;
    @Expose(serialize = false)
    private List<Shop> shop_list;
    @Expose(serialize = false)
    private List<Warehouse> warehouse_list;
    @Expose(serialize = false)
    private List<String> allow_shop;
    @Expose(serialize = false)
    private List<Plugin> plugins_info;
    /**
     * 业务员
     */
    @Expose(serialize = false)
    private List<Staff> staff_list;
    /**
     * 支付方式
     */
    @Expose(serialize = false)
    private List<Payment> payment;
    /**
     * Untyped table keyed by link name, each entry holding a url. getWebUrl and getOrderDetailUrl
     * serialize it on every call, so they always see whatever setWeb_url last stored.
     */
    private Object web_url;

    /**
     * Boxed, so getPriceModify returns null rather than 0 when the key is missing.
     */
    private Integer price_modify;

    /**
     * 商品辅助属性别名
     */
    @Expose(serialize = false)
    private List<AttrAlias> attr_alias;

    @Expose(serialize = false)
    private Activity activity;

    @Expose(serialize = false)
    private Guest guest;

    public boolean isMoreShopClient() {
        return is_more_shop_client;
    }

    public boolean isMoreShopGoods() {
        return is_more_shop_goods;
    }

    public boolean editDocEnable() {
        return OPEN.equals(edit_doc);
    }

    public boolean hidePriceInEnable() {
        // Inverted test: true only when view_purchase_price is exactly "0", so a null or missing
        // value returns false.
        return CLOSE.equals(view_purchase_price);
    }

    public boolean viewSalePriceEnable() {
        return OPEN.equals(view_sell_price);
    }

    public boolean otherShopOrderEnable() {
        return OPEN.equals(other_shop_order);
    }

    public boolean isEditOrderRemarkEnable() {
        return OPEN.equals(edit_doc_remark);
    }

    public String getCompanyName() {
        return (company_name);
    }

    public String getCompany_account() {
        return (company_account);
    }

    private String getUsername() {
        return (username);
    }

    public long getShopId() {
        return (shop_id);
    }

    public long getStaffId() {
        return staff_id;
    }

    public String getShopName() {
        return (shop_name);
    }

    public String getStaffName() {
        return (staff_name);
    }

    public boolean needRemindSignin() {
        return signin_remind == 1;
    }

    /**
     * 判断此账号是否过期
     */
    public boolean isExpired() {
        // Example: last_days of -5 returns false and -6 returns true.
        return (last_days < -5);
    }

    public boolean editGoodsImgEnable() {
        return OPEN.equals(edit_goods_img);
    }

    public boolean allowStockDistribution() {
        return allow_stock_distribution == 1;
    }

    public String getAccount() {
        return account;
    }

    private int getColorNum() {
        return color_num;
    }

    @Deprecated
    public int getManual_pay() {
        return manual_pay;
    }

    public int getAllow_manual_pay_doc() {
        return allow_manual_pay_doc;
    }

    public boolean hideSalesdocStock() {
        return OPEN.equals(hide_salesdoc_stock);
    }

    public long getEdit_goods_days() {
        return edit_goods_days;
    }

    public long getEdit_client_days() {
        return edit_client_days;
    }

    /**
     * Returns the stored list directly, null when the data had no category key.
     */
    public List<Category> getCategoryList() {
        return category;
    }

    public boolean addColorEnable() {
        return OPEN.equals(add_color);
    }

    public boolean docSummaryEnable() {
        return OPEN.equals(show_doc_summary);
    }

    public boolean isAllow_client_cashier() {
        return OPEN.equals(allow_client_cashier);
    }

    public boolean isAllow_doc_cashier() {
        return OPEN.equals(allow_doc_cashier);
    }

    public boolean isAllow_client_cashier_erasing() {
        return OPEN.equals(allow_client_cashier_erasing);
    }

    public boolean isAllow_doc_cashier_erasing() {
        return OPEN.equals(allow_doc_cashier_erasing);
    }

    public double getVat() {
        return this.vat;
    }

    public boolean inventoryEnable() {
        // Unlike the OPEN flags, any positive number turns this on. "2" gives true, "0" or "-3"
        // give false, and non-numeric text falls into the catch and gives false.
        if (TextUtils.isEmpty(inventory)) return false;
        try {
            return Integer.parseInt(inventory) > 0;
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean viewStockEnable() {
        return OPEN.equals(view_stock);
    }

    public boolean showCustomerDebtEnable() {
        return OPEN.equals(show_client_debt);
    }

    public boolean showSupplierDebtEnable() {
        return OPEN.equals(show_supplier_debt);
    }

    public boolean addSupplierEnable() {
        return OPEN.equals(add_supplier);
    }

    public boolean shippingEnable() {
        return OPEN.equals(shipping);
    }

    public boolean isAddPurchaseOrderEnable() {
        return OPEN.equals(add_purchase_order);
    }

    public boolean isAddPreBuyOrderEnable() {
        return OPEN.equals(add_prebuy_order);
    }

    public boolean isAddSaleOrderEnable() {
        return OPEN.equals(add_sale_order);
    }

    public boolean isAddPreSellOrderEnable() {
        return OPEN.equals(add_presell_order);
    }

    public boolean isAddTransferOrderEnable() {
        return OPEN.equals(add_transfer_order);
    }

    public boolean isAddTransInOrderEnable() {
        return OPEN.equals(add_transfer_in_order);
    }

    public boolean isAddRetailOrderEnable() {
        return OPEN.equals(add_retail_order);
    }

    public boolean getAddExpenditureOrderEnable() {
        return OPEN.equals(add_expenditure_order);
    }

    public boolean isAllowDocReturn() {
        return allow_doc_return == 1;
    }

    public boolean getAddPrintTagEnable() {
        return OPEN.equals(allow_print_tag);
    }

    public boolean isAllow_add_goods() {
        return OPEN.equals(allow_add_goods);
    }

    public long getId() {
        return id;
    }

    public IMInfo getIm() {
        return im;
    }

    public String getRole() {
        return role;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getJpush_alias() {
        return jpush_alias;
    }

    public String getJpush_tag() {
        return jpush_tag;
    }

    public String getPicDomain() {
        return pic_domain;
    }

    private String getProductionHost() {
        return production_host;
    }

    private String getDevelopHost() {
        return develop_host;
    }

    public boolean isPrintMode_1() {
        // Exact, case-sensitive match; a null or empty print_mode returns false.
        return !TextUtils.isEmpty(print_mode) && print_mode.equals("efolix");
    }

    private String getPrintType() {
        return print_type;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getUser_data_save() {
        return user_data_save;
    }

    public boolean isEditDocSaleEnable() {
        return edit_doc_sale == 1;
    }

    public String getAuthQRCodeUrl() {
        return authQRCodeUrl;
    }

    public boolean getEdit_goods_info() {
        return edit_goods_info == 1;
    }

    public boolean getEdit_client_info() {
        return edit_client_info == 1;
    }

    public boolean getEdit_goods_img() {
        return OPEN.equals(edit_goods_img);
    }

    public boolean isCopyOrderEnable() {
        return OPEN.equals(copy_order);
    }

    public boolean isAllowCashOrder() {
        return OPEN.equals(allow_cashier_when_create_edit_order);
    }

    public String getPointCharge() {
        return point_charge;
    }

    public boolean isEditGoodsAttachment() {
        return OPEN.equals(edit_goods_attachment);
    }

    public String getEcsIp() {
        return ecs_ip;
    }

    public List<PriceAlias> getPriceAlias() {
        return price_alias;
    }

    public int getShow_customer() {
        return show_customer;
    }

    public int getShow_staff_center() {
        return show_staff_center;
    }

    public boolean isBeanMallOpen() {
        return bean_mall_open == 1;
    }

    public boolean getShow_report_entrance() {
        // True only when report_entrance_position is 1; every other position reads false.
        return 1 == report_entrance_position;
    }

    private int getEachAddDays() {
        return each_add_days;
    }

    private int getInviteSum() {
        return invite_sum;
    }

    private String getInviteName() {
        return invite_name;
    }

    private int getInvitedAddDays() {
        return invited_add_days;
    }

    private int getInviteAddDays() {
        return invite_add_days;
    }

    public List<CustomCategory> getCustomCategory() {
        return goods_box;
    }

    public int getAddCustomerAddress() {
        return addCustomerAddress;
    }

    public void setAddCustomerAddress(int addCustomerAddress) {
        this.addCustomerAddress = addCustomerAddress;
    }

    public void setShow_customer(int show_customer) {
        this.show_customer = show_customer;
    }

    public int getLastDays() {
        return last_days;
    }

    public int getCircleDays() {
        return circle_days;
    }

    public int getWorkingDays() {
        return working_days;
    }

    public boolean hasCommission() {
        // An id of 0, the default when the key is missing, or any negative id means no commission.
        return commission_id > 0L;
    }

    public String getView_doc_days() {
        return view_doc_days;
    }

    public List<Notification> getNotification() {
        return notification;
    }

    public Guest getGuest() {
        return guest;
    }

    public Activity getActivity() {
        // Falls back to a fresh default Activity that is not stored. Each call without data
        // therefore returns a new instance, and changes made to it are not kept.
        return (activity == null) ? new Activity() : activity;
    }

    /**
     * Replaces the link table that every URL getter reads, taking effect from their next call.
     */
    public void setWeb_url(Object web_url) {
        this.web_url = web_url;
    }

    private String getKeyText(@StringRes int stringRes) {
        return ConstantKeyManager.getInstance().getKeyText(stringRes);
    }

    private String getWebUrl(String key) {
        // Serializes the untyped web_url back to text so org.json can navigate it. A missing key
        // or a missing url makes org.json throw, and the catch turns that into null. Example:
        // {"daily_report":{"url":"a"}} read with key daily_report gives "a".
        String json = JsonUtils.getInstance().objectToJson(web_url);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject pro = jsonObject.getJSONObject(key);
                return (pro != null) ? pro.getString("url") : null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 每日报表跳转链接
     */
    public String getDailyReportUrl() {
        return getWebUrl("daily_report");
    }

    /**
     * 货单详情跳转链接
     */
    public String getInventoryDetailUrl() {
        return getWebUrl("inventory_detail");
    }

    /**
     * 流水导入跳转链接
     */
    public String getStreamImportUrl() {
        return getWebUrl("import_purchase");
    }

    public String getRecoverPendingUrl() {
        return getWebUrl("recover_order");
    }

    public String getInventoryPreviewUrl() {
        return getWebUrl("inventory_preview");
    }

    public String getBeanMallUrl() {
        return getWebUrl("bean_mall");
    }

    public String getBuhuobaoVersion() {
        return buhuobaoVersion;
    }

    public String getCurrencySymbol() {
        return currency_symbol;
    }

    public Long getWarehouseId() {
        return warehouse_id;
    }

    public String getWarehouseName() {
        return warehouse_name;
    }

    public Integer getPriceModify() {
        return price_modify;
    }

    public List<Long> getWarehouseIds() {
        // Builds a new list on each call, in warehouse_list order; an absent or empty list yields
        // an empty, modifiable list.
        List<Long> list = new ArrayList<>();
        if (warehouse_list != null && warehouse_list.size() > 0) {
            for (Warehouse warehouse : warehouse_list) {
                list.add(warehouse.getId());
            }
        }
        return list;
    }

    /**
     * Unlike getPaymentList, this returns null when shop_list is absent.
     */
    public List<Shop> getShopList() {
        return shop_list;
    }

    private List<String> getAllow_shop() {
        return allow_shop;
    }

    private List<AttrAlias> getAttrAliaList() {
        return attr_alias;
    }

    /**
     * Returns the stored list directly, or null when the key was absent.
     */
    public List<Warehouse> getWarehouseList() {
        return warehouse_list;
    }

    private boolean canManageCollocation() {
        return manage_collocation == 1;
    }

    public int getShopping_cart_sync_time() {
        return shopping_cart_sync_time;
    }

    private int shopping_cart_sync_time;

    public List<Payment> getPaymentList() {
        // Returns an immutable empty list instead of null; a non-null list is returned as is, so
        // edits by callers change the stored list.
        if (payment == null) return Collections.emptyList();
        return payment;
    }

    public List<Staff> getStaffList() {
        if (staff_list == null) return Collections.emptyList();
        return staff_list;
    }

    public String getOrderDetailUrl() {
        // Reads doc_detail the same way getWebUrl reads other keys. When id_type is "1" the url is
        // returned unchanged. Otherwise a "/%s?" suffix is appended as a placeholder for the
        // caller to fill: url "a" becomes "a/%s?", and formatting it with 42 gives "a/42?". A
        // missing doc_detail, url or id_type makes org.json throw, which yields null.
        String json = JsonUtils.getInstance().objectToJson(web_url);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject pro = jsonObject.getJSONObject("doc_detail");
                if (pro != null) {
                    String url = pro.getString("url");
                    if ("1".equals(pro.getString("id_type"))) {
                        return url;
                    } else {
                        return url + "/%s?";
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public ArrayList<CurrencyBean> getCurrencyList() {
        // org.json's getString coerces a non-string value such as an array into its JSON text, and
        // Gson then parses that text into CurrencyBean items. A missing support_currency throws
        // and yields null, and empty serialized text also returns null.
        String json = JsonUtils.getInstance().objectToJson(currency_config);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String supportCurrency = jsonObject.getString("support_currency");
                if (supportCurrency != null) {
                    return JsonUtils.getGson().fromJson(supportCurrency, new TypeToken<ArrayList<CurrencyBean>>() {
                    }.getType());
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public Map<Long, List<Long>> getGoodsGroupIdShopIds() {
        return goodsGroupId_shopIds_map;
    }

    public JsonElement getGrayscale() {
        return grayscale;
    }

    public Map<Integer, Plugin> getPluginMap() {
        // The local entries are appended to plugins_info itself, so the stored list grows on each
        // call. The map built at the end is keyed by plugin id, which folds repeated ids into one
        // entry.
        if (plugins_info == null) plugins_info = new ArrayList<>();
        // Checked before the local flow-ownership entry is appended, so the answer comes from an
        // entry already in the list.
        if (isStaffFlowBelongPluginOpen()) {
            plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.FLOW_BELONG_STAFF, 1, "", R.mipmap.img_plugin_flow, 1, LanguageManager.getString("cash_ownership"), ""));
        }
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_KEYBOARD_TYPE, 1, "", R.mipmap.plugin_keyboard_mode, 1, LanguageManager.getString("option_searchKeyboardMode"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_BELOW_PURCHASE, 1, "", R.mipmap.less_than_price_tip, 1, LanguageManager.getString("option_lessThanPriceTip"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRODUCT_SEARCH_TYPE, 1, "", R.mipmap.plugin_search_mode, 1, LanguageManager.getString("option_searchShowMode"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRODUCT_COLOR_SORT_TYPE, 1, "", R.mipmap.plugin_product_color_sort_type, 1, LanguageManager.getString("product_details_display_mode"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_LANGUAGE_TYPE, 1, "", R.mipmap.plugin_language, 1, LanguageManager.getString("option_language"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRINTER_SETTING, 1, "", R.mipmap.plugin_printer, 1, LanguageManager.getString("option_printSet"), ""));
        // The default-tax option is added only when AppTypeUtils.isForeign() is true; the
        // purchase-discount option below is added only when it is false.
        if (AppTypeUtils.isForeign()) {
            plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_DEFAULT_TAX_INCLUDED, 1, "", R.mipmap.plugin_tax, 1, LanguageManager.getString("option_default_tax"), ""));
        }

        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_TEXT_FONT_SIZE, 1, "", R.mipmap.plugin_font_size, 1, LanguageManager.getString("option_setFont"), ""));

        // Needs both the non-foreign case and plugin status 179 reported as on by DataManager.
        if (!AppTypeUtils.isForeign() && DataManager.getInstance().getPluginStatus(179)) {
            plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_AUTO_SET_ATTRIBUTE, 1, "", R.mipmap.plugin_auto_attr, 1, LanguageManager.getString("option_autoSetProperty"), ""));
        }
        if (!AppTypeUtils.isForeign()) {
            plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PURCHASE_DISCOUNT, 1, "", R.mipmap.plugin_purchase_discount, 1, LanguageManager.getString("public_purchase_discount"), ""));
        }

        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_CART_SWITCH_CUSTOMER, 1, "", R.mipmap.plugin_cart_set, 1, LanguageManager.getString("public_cart_refresh_setting"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_SHOW_PRICE_MODE, 1, "", R.mipmap.plugin_show_price, 1, LanguageManager.getString("public_show_price_mode"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PDA_MODE, 1, "", R.mipmap.plugin_pda, 1, LanguageManager.getString("options_pda_mode"), ""));
        // Offered only while SplitScreenHelper reports split mode.
        if (SplitScreenHelper.INSTANCE.getSplit()) {
            plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_SPLIT_MODE, 1, "", R.mipmap.icon_split, 1, LanguageManager.getString("split_screen_mode"), ""));
        }
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_RECOVER_ORDER, 1, "", R.mipmap.icon_recover, 1, LanguageManager.getString("recover_pending_order"), ""));
        plugins_info.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_IMAGE_UPLOAD, 1, "", R.mipmap.img_upload, 1, LanguageManager.getString("list_of_images_to_be_uploaded"), ""));
        // LinkedHashMap keeps first-insertion order, so server plugins come before local ones.
        // When an id is already present, the later entry replaces the value but keeps the earlier
        // position. Example: an enabled server FLOW_BELONG_STAFF entry at index 0 causes a local
        // one to be appended, and the map ends up holding the local object in the first position.
        Map<Integer, Plugin> map = new LinkedHashMap<>();
        for (Plugin plugin : plugins_info) {
            // AUTO_PRINT entries are dropped from the map, whether they came from the server or
            // were added locally.
            if (plugin.getPluginId() != Plugin.AUTO_PRINT) {
                map.put(plugin.getPluginId(), plugin);
            }
        }
        return map;
    }

    /**
     * 员工流水归属入口是否开启 true 开启 / false 关闭
     */
    private boolean isStaffFlowBelongPluginOpen() {
        // Returns the enable state of the first matching entry only. Later matches, including
        // local ones that getPluginMap appended, are not consulted, and no list or no match means
        // closed.
        if (null != plugins_info) {
            for (Plugin plugin : plugins_info) {
                if (Plugin.FLOW_BELONG_STAFF == plugin.getPluginId()) {
                    return plugin.isEnable();
                }
            }
        }
        return false;
    }
}
