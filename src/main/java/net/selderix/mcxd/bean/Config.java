/*
 * Holds the signed-in account's session settings, built once from a startup response, plus
 * accessors that read further switches live from the shared attribute configuration. `parse`
 * copies identity, shop and permission fields out of `StartupInfo`. It falls back to defaults
 * where a value is absent or cannot be converted, and it takes goods and client group ids from the
 * shop whose id matches the current shop. Most getters return the stored copy. The switch,
 * precision, inventory and share accessors query `DataCenterManager` on every call, so they
 * reflect whatever attribute config is loaded at that moment. `getVat` and `getCurrencySymbol`
 * also consult cart state, stored preferences and the app type.
 */
package net.selderix.mcxd.bean;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.L;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.sp.MMKVHelper;

public final class Config {
    private long id;
    private int type;
    private String typeName;
    private String companyName;
    private String companyAccount;
    private String staffName;
    private long staffId;
    private long shopId;
    private String shopName;
    private Long warehouseId;
    private String picDomain;
    private String account;
    private String buhuobaoVersion;
    /**
     * Starts as an empty mutable list so that `parse` can append the shop's single group id; it
     * stays empty when no shop in the list matches the current shop id.
     */
    private List<Long> goodsGroupIds = new ArrayList<>();
    private Long goodsGroupId;
    /**
     * Starts empty for the same reason as `goodsGroupIds`, and likewise stays empty when no
     * matching shop is found.
     */
    private List<Long> clientGroupIds = new ArrayList<>();
    private long clientGroupId;
    private double vat;
    /**
     * Zero until `parse` succeeds in converting the startup value, so callers never see null here.
     */
    private BigDecimal pointCharge = BigDecimal.ZERO;
    private boolean hidePriceInEnable;
    private boolean shippingEnable;
    private boolean docSummaryEnable;
    private boolean otherShopOrderEnable;
    private boolean editDocEnable;
    private boolean viewSalePriceEnable = true;
    private boolean viewStockEnable;
    private boolean showCustomerDebtEnable;
    private boolean showSupplierDebtEnable;
    private boolean hideSalesdocStock;
    private boolean editGoodsImg;
    private boolean editDocSaleEnable;
    private boolean allowClientCash;
    private boolean allowClientCashDropPrice;
    private boolean allowOrderCash;
    private boolean allowOrderCashDropPrice;
    private boolean manualPayOrderEnable;
    private boolean showCustomer;
    private boolean showStaffCenter;
    private boolean showReportEntrance;
    private AppConfig appConfig = new AppConfig();
    private boolean allowAddGoods;
    private boolean addColorEnable;
    private boolean addSupplierEnable;
    private boolean allowDocReturn;
    private boolean allowStockDistribution;
    private int cartSyncTime;
    private boolean addAddressEnable;
    private boolean isPrintMode_1;
    private boolean editGoodsEnable = false;
    private long editGoodsDay = 0;
    private boolean editClientEnable = false;
    private long editClientDay = 0;
    private String docDetailUrl;

    private boolean transferInEnable = false;
    private boolean editOrderRemarkEnable = false;
    private boolean copyOrderEnable = false;
    /**
     * Defaults to true, but `parse` overwrites it whenever startup info is present.
     */
    private boolean cashWhenCreateEditOrderEnable = true;
    private boolean editGoodsAttachmentEnable = true;

    private String jpush_alias;
    private String jpush_tag;
    private IMInfo im;

    /**
     * Copied from startup info without any copying or filtering, so it can be null when the
     * response omits it.
     */
    private Map<Long, List<Long>> goodsGroupIdShopIds;

    private String userDataSave;

    private List<PriceAlias> priceAliases;
    /**
     * Encodes which price edits are allowed: 1 enables both custom and customer price, 2 enables
     * only custom price, 3 enables only customer price, and any other value enables neither;
     * `parse` turns a missing value into 1.
     */
    private int priceModifyStatus;
    private String currencySymbol;
    private ArrayList<CurrencyBean> currencyList;
    private String viewDocDays;
    private String roleName;
    private String role;
    /**
     * Created eagerly and never replaced, because `parse` fills it through setters rather than
     * assigning a new instance.
     */
    private OrderAuthority orderAuthority = new OrderAuthority();

    /**
     * Read from the attribute config at call time rather than captured by `parse`, so the result
     * can change after startup if that config is reloaded.
     */
    public boolean IsAllowDefaultCustomerDebt(){
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("allow_tmp_client_debt");
    }

    /**
     * Non-null by default; `parse` replaces it only when the response carries startup info.
     */
    private StartupInfo startupInfo = new StartupInfo();


    public boolean isAllowAddGoods() {
        return allowAddGoods;
    }

    /**
     * `setAppConfig` stores whatever it is given, including null, so this lazily recreates an
     * empty config to keep callers from receiving null.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public int getCartSyncTime() {
        return cartSyncTime;
    }

    public boolean getAllowDocReturn() {
        return allowDocReturn;
    }

    public boolean getAllowStockDistribution() {
        return allowStockDistribution;
    }

    public String getBuhuobaoVersion() {
        return buhuobaoVersion;
    }

    public void setBuhuobaoVersion(String buhuobaoVersion) {
        this.buhuobaoVersion = buhuobaoVersion;
    }

    public boolean getShippingEnable() {
        return shippingEnable;
    }

    public boolean getDocSummaryEnable(){
        return docSummaryEnable;
    }

    public boolean getOtherShopOrderEnable() {
        return otherShopOrderEnable;
    }

    public List<Long> getGoodsGroupIds() {
        return goodsGroupIds;
    }

    /**
     * Requires a non-null response. If the response has no startup info, the result keeps only
     * field defaults plus the app config, when one is present.
     */
    public static Config parse(StartupResponse response) {
        StartupInfo info = response.getStartupInfo();
        Config config = new Config();
        // The app config is applied only when present, so an absent one leaves the default empty
        // instance in place.
        AppConfig      appConfig    = response.getAppConfig();
        if (appConfig != null) {
            config.setAppConfig(appConfig);
        }
        if (info != null) {
            config.startupInfo = info;
            config.id = info.getId();
            config.type = info.getType();
            config.typeName = info.getTypeName();
            config.companyName = info.getCompanyName();
            config.companyAccount = info.getCompany_account();
            config.staffName = info.getStaffName();
            config.staffId = info.getStaffId();
            config.shopId = info.getShopId();
            config.shopName = info.getShopName();
            config.warehouseId = info.getWarehouseId();
            config.picDomain = info.getPicDomain();
            config.account = info.getAccount();
            config.vat = info.getVat();
            config.isPrintMode_1 = info.isPrintMode_1();

            // A null status becomes 1, which makes both `isCustomPriceEnable` and
            // `isUseCustomerPriceEnable` return true.
            config.priceModifyStatus = info.getPriceModify()==null ? 1 : info.getPriceModify();

            // If the `BigDecimal` constructor throws on the supplied value, `pointCharge` falls
            // back to zero instead of aborting the whole parse.
            try {
                config.pointCharge = new BigDecimal(info.getPointCharge());
            } catch (Exception e) {
                config.pointCharge = BigDecimal.ZERO;
            }
            config.allowAddGoods = info.isAllow_add_goods();
            {
                config.hidePriceInEnable = false;
                config.shippingEnable = true;
                config.docSummaryEnable = true;
                config.otherShopOrderEnable = true;
                config.editDocEnable = true;
                config.viewSalePriceEnable = true;
                config.viewStockEnable = true;
            }
            config.editGoodsImg = info.getEdit_goods_img();
            // These flags arrive as ints, and only the value 1 counts as enabled; 0 or any other
            // number leaves the feature off.
            config.manualPayOrderEnable = 1 == info.getAllow_manual_pay_doc();
            config.showCustomer = 1 == info.getShow_customer();
            config.showStaffCenter = 1 == info.getShow_staff_center();
            config.allowDocReturn = info.isAllowDocReturn();

            config.cartSyncTime = info.getShopping_cart_sync_time();

            config.addAddressEnable = 1 == info.getAddCustomerAddress();
            config.buhuobaoVersion = info.getBuhuobaoVersion();
            config.goodsGroupIdShopIds = info.getGoodsGroupIdShopIds();
            config.priceAliases = info.getPriceAlias();

            config.userDataSave = info.getUser_data_save();
            config.viewDocDays = info.getView_doc_days();
            config.editDocSaleEnable = info.isEditDocSaleEnable();
            config.currencySymbol = info.getCurrencySymbol();

            L.i("角色名字 " + info.getRole_name());
            config.roleName = info.getRole_name();
            config.role = info.getRole();
            // Each order type's creation permission is copied into the shared `OrderAuthority`
            // instance, which `getOrderAuthority` exposes directly.
            config.orderAuthority.setSaleOrderEnable(info.isAddSaleOrderEnable());
            config.orderAuthority.setPurchaseOrderEnable(info.isAddPurchaseOrderEnable());
            config.orderAuthority.setTransferOrderEnable(info.isAddTransferOrderEnable());
            config.orderAuthority.setRetailOrderEnable(info.isAddRetailOrderEnable());
            config.orderAuthority.setPreSellOrderEnable(info.isAddPreSellOrderEnable());
            config.orderAuthority.setPreBuyOrderEnable(info.isAddPreBuyOrderEnable());
            config.orderAuthority.setInventoryOrderEnable(info.inventoryEnable());
            config.orderAuthority.setExpenseOrderEnable(info.getAddExpenditureOrderEnable());
            config.orderAuthority.setTagPrintOrderEnable(info.getAddPrintTagEnable());


            config.hidePriceInEnable = info.hidePriceInEnable();
            config.addColorEnable = info.addColorEnable();
            config.addSupplierEnable = info.addSupplierEnable();
            config.shippingEnable = info.shippingEnable();
            config.docSummaryEnable = info.docSummaryEnable();
            config.otherShopOrderEnable = info.otherShopOrderEnable();
            config.editDocEnable = info.editDocEnable();
            config.viewStockEnable = info.viewStockEnable();
            config.viewSalePriceEnable = info.viewSalePriceEnable();
            config.showCustomerDebtEnable = info.showCustomerDebtEnable();
            config.showSupplierDebtEnable = info.showSupplierDebtEnable();
            config.hideSalesdocStock = info.hideSalesdocStock();

            config.editGoodsImg = info.editGoodsImgEnable();
            config.editDocSaleEnable = info.isEditDocSaleEnable();

            config.allowClientCash = info.isAllow_client_cashier();
            config.allowClientCashDropPrice = info.isAllow_client_cashier_erasing();
            config.allowOrderCash = info.isAllow_doc_cashier();
            config.allowOrderCashDropPrice = info.isAllow_doc_cashier_erasing();
            config.showReportEntrance = info.getShow_report_entrance();
            config.allowStockDistribution = info.allowStockDistribution();

            // The day counts are exposed through `getEditGoodsTime` and `getEditClientTime`, next
            // to the enable flags set on the lines above them.
            config.editGoodsEnable = info.getEdit_goods_info();
            config.editGoodsDay = info.getEdit_goods_days();
            config.editClientEnable = info.getEdit_client_info();
            config.editClientDay = info.getEdit_client_days();

            config.docDetailUrl = info.getOrderDetailUrl();
            config.transferInEnable =  info.isAddTransInOrderEnable();
            config.editOrderRemarkEnable = info.isEditOrderRemarkEnable();
            config.copyOrderEnable=info.isCopyOrderEnable();
            config.cashWhenCreateEditOrderEnable = info.isAllowCashOrder();
            config.editGoodsAttachmentEnable = info.isEditGoodsAttachment();
            config.jpush_alias = info.getJpush_alias();
            config.jpush_tag = info.getJpush_tag();
            config.im = info.getIm();
            config.currencyList = info.getCurrencyList();
            // Picks the first shop in the list whose id equals the current shop id; the list is
            // iterated directly, so startup info must supply a non-null shop list.
            Shop shop = null;
            for (Shop shopTemp : info.getShopList()) {
                if (shopTemp.getId() == info.getShopId()) {
                    shop = shopTemp;
                    break;
                }
            }
            // When no shop matches, `goodsGroupId` stays null, `clientGroupId` stays 0 and both id
            // lists stay empty.
            if (shop != null) {
                config.goodsGroupId = shop.getGoodsGroupId();
                // In multi-shop goods mode the shop's own list replaces the default; otherwise the
                // single id is appended, so a shop with goods group 7 yields the list [7].
                if (info.isMoreShopGoods()) {
                    config.goodsGroupIds = shop.getGoods_group_ids();
                } else {
                    config.goodsGroupIds.add(shop.getGoodsGroupId());
                }
                config.clientGroupId = shop.getClientGroupId();
                // Same choice for client groups: in multi-shop client mode the shop's full list is
                // used, otherwise a one-element list holding the shop's client group id.
                if (info.isMoreShopClient()) {
                    config.clientGroupIds = shop.getClient_group_ids();
                } else {
                    config.clientGroupIds.add(shop.getClientGroupId());
                }
            }
        }
        return config;
    }

    /**
     * Private, so `parse` is the only way to obtain an instance.
     */
    private Config() {
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public String getStaffName() {
        return staffName;
    }

    public long getStaffId() {
        return staffId;
    }

    public long getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public Long getWarehouseId() {
        return warehouseId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRole() {
        return role;
    }

    public OrderAuthority getOrderAuthority() {
        return orderAuthority;
    }

    public StartupInfo getStartupInfo() {
        return startupInfo;
    }

    public String getUserDataSave() {
        return userDataSave;
    }

    public List<PriceAlias> getPriceAliases() {
        return priceAliases;
    }

    public String getJpush_alias() {
        return jpush_alias;
    }

    public String getJpush_tag() {
        return jpush_tag;
    }

    public boolean isHidePriceInEnable() {
        return hidePriceInEnable;
    }

    public boolean getAddColorEnable() {
        return addColorEnable;
    }

    public boolean getAddSupplierEnable() {
        return addSupplierEnable;
    }

    public boolean getEditDocEnable() {
        return editDocEnable;
    }

    public boolean getViewSalePriceEnable() {
        return true;
    }

    public boolean getViewStockEnable() {
        return viewStockEnable;
    }

    public boolean showCustomerDebtEnable() {
        return showCustomerDebtEnable;
    }

    public boolean isShowSupplierDebtEnable() {
        return showSupplierDebtEnable;
    }

    public boolean isHideSalesdocStock() {
        return hideSalesdocStock;
    }

    public boolean isEditGoodsImgEnable() {
        return editGoodsImg;
    }

    public boolean isCashWhenCreateEditOrderEnable
            () {
        return cashWhenCreateEditOrderEnable;
    }

    public boolean getManualPayOrderEnable() {
        return manualPayOrderEnable;
    }

    public boolean isAllowOrderCash() {
        return allowOrderCash;
    }

    public boolean isAllowOrderCashDropPrice() {
        return allowOrderCashDropPrice;
    }

    public boolean isAllowClientCash() {
        return allowClientCash;
    }

    public boolean isAllowClientCashDropPrice() {
        return allowClientCashDropPrice;
    }

    public boolean getShowCustomerEnable() {
        return showCustomer;
    }

    public boolean getShowStaffCenter() {
        return showStaffCenter;
    }

    public boolean getShowReportEntrance() {
        return showReportEntrance;
    }

    public boolean isAddAddressEnable() {
        return addAddressEnable;
    }

    public boolean isPrintMode_1() {
        return isPrintMode_1;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowReportEntrance(boolean showReportEntrance) {
        this.showReportEntrance = showReportEntrance;
    }

    /**
     * Accepts null; `getAppConfig` recovers from that by creating a fresh instance.
     */
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public String getPicDomain() {
        return picDomain;
    }

    public String getAccount() {
        return account;
    }

    public Long getGoodsGroupId() {
        return goodsGroupId;
    }

    public Map<Long, List<Long>> getGoodsGroupIdShopIds() {
        return goodsGroupIdShopIds;
    }

    public long getClientGroupId() {
        return clientGroupId;
    }

    public List<Long> getClientGroupIds() {
        return clientGroupIds;
    }

    /**
     * Returns a per-order tax instead of the account VAT only while plugin 232 reports false and
     * the current cart is being edited; in every other case the value from startup is returned.
     */
    public double getVat() {
        // 如果是有订单商品税率，返回订单税率
        if (!DataManager.getInstance().getPluginStatus(232)
                && Shopcart.getInstance().current().inEdit()) {
            String orderProductTax = MMKVHelper.INSTANCE.getOrderProductTax();
            // `TextUtils.isEmpty` treats both null and "" as empty, so a missing stored tax goes
            // straight to the fallback.
            if (!TextUtils.isEmpty(orderProductTax)) {
                try {
                    // A stored "0.13" returns 0.13; a non-numeric string throws, the exception is
                    // swallowed, and the account `vat` is returned instead.
                    return Double.parseDouble(orderProductTax);
                } catch (Exception ignored) {
                }
            }
        }
        return vat;
    }

    public BigDecimal getPointCharge() {
        return pointCharge;
    }

    public boolean isEditGoodsEnable() {
        return editGoodsEnable;
    }

    public long getEditGoodsTime() {
        return editGoodsDay;
    }

    public boolean isEditClientEnable() {
        return editClientEnable;
    }

    public long getEditClientTime() {
        return editClientDay;
    }

    public String getDocDetail() {
        return docDetailUrl;
    }

    public boolean isTransferInEnable() {
        return transferInEnable;
    }

    public boolean isEditOrderRemarkEnable() {
        return editOrderRemarkEnable;
    }

    public boolean isCopyOrderEnable() {
        return copyOrderEnable;
    }

    public boolean isEditGoodsAttachmentEnable() {
        return editGoodsAttachmentEnable;
    }
    public IMInfo getIm() {
        return im;
    }

    public String getViewDocDays() {
        return viewDocDays;
    }

    public boolean isEditDocSaleEnable() {
        return editDocSaleEnable;
    }

    /**
     * True for status 1 or 2; for example, status 3 returns false here but true from
     * `isUseCustomerPriceEnable`.
     */
    public boolean isCustomPriceEnable() {
        return 1 == priceModifyStatus || 2 == priceModifyStatus;
    }

    public boolean isUseCustomerPriceEnable() {
        return 1 == priceModifyStatus || 3 == priceModifyStatus;
    }

    public int getPriceModifyStatus() {
        return priceModifyStatus;
    }

    // 获取折扣后单价小数点后数字个数
    public int getDiscountPricePrecision() {
        // The precision getters below all read the attribute config on each call, so values are
        // not cached in this object.
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("sku_after_discount_price_precision");
    }

    // 获取商品单价小数点后数字个数
    public int getGoodsPricePrecision() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("goods_price_precision");
    }

    // 获取商品数量小数点后数字个数
    public int getGoodsQuantityPrecision() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("goods_quantity_precision");
    }

    public int getSkuSubPricePrecision() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("sku_sub_price_precision");
    }

    // 获取商品默认单位
    public int getGoodsDefaultUnit() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("goods_default_unit");
    }

    public int getVipSystemEditDoc() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("vip_system_edit_doc");
    }

    //新图片上传
    public boolean isNewImageUpload() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("upload_hd_image");
    }
    /*
        盘点
     */
    //是否需要盘点记录
    public boolean isNeedInventoryRecord(){
        // A null or empty selection means the record option is off; otherwise the result is
        // whether "inventory_record" is among the selected keys.
        List<String>multiSelect=DataCenterManager.INSTANCE.getAttributeConfigArray().getMultiSelectByKey("inventory_setting");
        if(multiSelect!=null&&multiSelect.size()>0){
            return multiSelect.contains("inventory_record");
        }
        return false;
    }

    //盘点设置中是否选了数量一致保持
     public boolean  isInventoryQuantityEqualKeep(){
         // Follows the same rule as `isNeedInventoryRecord`, but tests for the
         // "quantity_equal_keep" key instead.
         List<String>multiSelect=DataCenterManager.INSTANCE.getAttributeConfigArray().getMultiSelectByKey("inventory_setting");
         if(multiSelect!=null&&multiSelect.size()>0){
             return multiSelect.contains("quantity_equal_keep");
         }
         return false;
     }

    public boolean isFlutterCashier() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("2022_cashier");
    }

    // 获取转发分享类型，2为小程序
    public int getShareType() {
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("share_doc_type");
    }

    public boolean isMiniProgramShare() {
        return 2 == getShareType();
    }

    // 返回 调拨单销售价含折扣
    public boolean isTransferOrderSalePriceWithDisCount() {
        // Only a selected value of exactly 1 enables the option; 0 or any other value returns
        // false, and the two checks below use the same rule.
        return 1 == DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("transfer_sale_switch");
    }

    // 返回 允许零售单选择会员
    public boolean isAllowRetailOrderClient() {
        return 1 == DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("retail_order_client");
    }
    // 返回 允许默认客户下销售单
    public boolean isAllowDefaultCustomerSaleOrder() {
        return 1 == DataCenterManager.INSTANCE.getAttributeConfigArray().getSelectByKeyAsInt("allow_tmp_client_order");
    }

    public ArrayList<CurrencyBean> getCurrencyList() {
        return currencyList;
    }

    public boolean isCustomizedBatchAttributeProduct(){
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("customized_batch_attribute_product");
    }

    public boolean isCustomizedBatchAttributeClientSupplier(){
        return DataCenterManager.INSTANCE.getAttributeConfigArray().getSwitchByKey("customized_batch_attribute_clientSupplier");
    }

    public String getCurrencySymbol() {
        // A null, empty or whitespace-only symbol is replaced and stored back in the field: an
        // empty string for foreign app types and "¥" otherwise. A stored empty string re-enters
        // this branch on each call and resolves the same way.
        if (TextUtils.isEmpty(currencySymbol) || TextUtils.isEmpty(currencySymbol.trim())) {// 有的返回了空格
            if (AppTypeUtils.isForeign()) {
                currencySymbol = "";// 外贸去除不显示货币符号
            }else {
                currencySymbol = "¥";
            }
        }
        return currencySymbol;
    }

}
