/*
 * Keeps one process-wide DataManager that sits in front of persisted startup data, plugin switches
 * and settings, sync callbacks and locale choices. init or reload must run before any getter is
 * used. Each one replaces the static instance, switches the MMKV store to the current port and
 * hands this instance's Gson to Shopcart; reload also turns on reload mode with a shop id.
 * onStartup writes the server's startup payload into MMKVHelper, and most getters read from there
 * or from DataCenterManager's plugin array. Many answers also depend on Shopcart's current order
 * and customer, so results change as the cart changes.
 */
package net.selderix.mcxd.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.zennelia.multilanguage.utils.UpdateLangUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solriro.common.bean.CustomerPriceChoiceBean;
import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.logger.Logger;

import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.selderix.mcxd.App;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.bean.Activity;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.bean.Category;
import net.selderix.mcxd.bean.CompanyInfo;
import net.selderix.mcxd.bean.Config;
import net.selderix.mcxd.bean.CustomCategory;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.bean.HelpCenterBean;
import net.selderix.mcxd.bean.MutableBarcode;
import net.selderix.mcxd.bean.MutableStock;
import net.selderix.mcxd.bean.Notification;
import net.selderix.mcxd.bean.PlaceOrderControl;
import net.selderix.mcxd.bean.PointRule;
import net.selderix.mcxd.bean.ProductCategory;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.Staff;
import net.selderix.mcxd.bean.StartupInfo;
import net.selderix.mcxd.bean.StockDoc;
import net.selderix.mcxd.bean.Tag;
import net.selderix.mcxd.bean.TempSaveData;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.bean.V2;
import net.selderix.mcxd.bean.Version;
import net.selderix.mcxd.bean.response.StartupResponse;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.ProductSyncToDataBase;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.JournalHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.helper.SplitScreenHelper;
import net.selderix.mcxd.ui.module.flutter.base.methodCallHandler.BaseCallBack;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.util.JsonUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.util.gson.GsonUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach it only through getInstance. Every init or reload builds a new object, so a
 * reference kept from before holds the old flags, filter lists and cached company info.
 */
public final class DataManager {
    /**
     * Null until the first init or reload; each later call overwrites it.
     */
    private static DataManager instance;
    /**
     * Created on first use by getCompanyInfo, so that getter never returns null.
     */
    private CompanyInfo companyInfo;
    /**
     * The reload constructor sets it true and the standard constructor sets it false;
     * setNeedBackToMain can change it afterwards.
     */
    private boolean isNeedBackToMain = false;
    public static final String SP_NAME = "zennelia";
    /**
     * Set only by the constructor that takes a non-null key; inModeReload reports it.
     */
    private boolean modeReload;
    /**
     * Assigned by reload right after construction; stays 0 in standard mode.
     */
    private long modeReloadShopId;
    /**
     * Built in each constructor and also given to Shopcart by init and reload, so both parse with
     * the same Gson object.
     */
    private Gson gson;

    /**
     * Handed out by reference through getProductStockMap; callers fill and read it directly, and
     * this class never replaces or clears it.
     */
    private Map<String, Map<String, Map<String, String>>> productStockMap = new HashMap<>();
    /**
     * Replaced as a whole by its setter; the list passed in is stored as given.
     */
    private List<Tuple2<Long, String>> productFilterColorList = new ArrayList<>();
    private List<Tuple2<Long, String>> productFilterSizeList = new ArrayList<>();
    /**
     * Replaced as a whole by setBarcodeLabelTemplateList; starts as an empty list.
     */
    private List<BarcodeLabelTemplate> barcodeLabelTemplateList = new ArrayList<>();

    public TempSaveData getTempSaveData() {
        return tempSaveData;
    }

    /**
     * One per instance, so data held here is dropped when init or reload builds a new manager.
     */
    private TempSaveData tempSaveData = new TempSaveData();
    /**
     * This class only stores the flag; callers set and read its meaning.
     */
    private boolean isCreateProductOnce = false;

    public boolean isCreateProductOnce() {
        return isCreateProductOnce;
    }

    public void setCreateProductOnce(boolean createProductOnce) {
        isCreateProductOnce = createProductOnce;
    }

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * The order matters. The instance is assigned first, because Shopcart.init reads instance.gson
     * and initBugInfo and other code call getInstance. The session is loaded before the roam
     * check, and when roaming is on the database is switched to the session's temp database name.
     */
    public static void init(Context context) {
        Log.i("DataManager", "mode standard");
        instance = new DataManager(context);
        MMKVHelper.INSTANCE.switchPortMMKV();
        SessionHelper.INSTANCE.getSession();
        Shopcart.init(instance.gson);
        if (MMKVHelper.INSTANCE.getRoamStatus()) {
            SessionHelper.INSTANCE.SwitchDatabase(context, SessionHelper.INSTANCE.getTempDbName());
        }
    }

    /**
     * Unlike init, this does not load the session or check roam status, and it uses
     * Shopcart.reload. The shop id is set after construction, so the constructor cannot see it.
     */
    public static void reload(Context context, String key, long searchShopId) {
        Log.i("DataManager", "mode reload " + key + " shop_id:" + searchShopId);
        instance = new DataManager(context, key);
        instance.modeReloadShopId = searchShopId;
        MMKVHelper.INSTANCE.switchPortMMKV();
        Shopcart.reload(instance.gson);
    }

    /**
     * Reload mode is entered only when key is non-null: the key is stored in MMKV and the app data
     * scene is tagged. With a null key the flags keep their false defaults and the stored key is
     * left untouched.
     */
    private DataManager(Context context, String key) {
        if (key != null) {
            modeReload = true;
            isNeedBackToMain = true;
            MMKVHelper.INSTANCE.setModeReloadKey(key);
            DataCenterManager.INSTANCE.getAppDataObject().set("scene", "from_admin");
        }
        gson = new Gson();
        SessionHelper.INSTANCE.init(context);
    }

    /**
     * Resets the stored reload key to empty so a key left by an earlier reload does not carry into
     * standard mode.
     */
    private DataManager(Context context) {
        modeReload = false;
        isNeedBackToMain = false;
        MMKVHelper.INSTANCE.setModeReloadKey("");
        gson = new Gson();
        SessionHelper.INSTANCE.init(context);
    }

    /**
     * Clears time-based database data first, then stores utime; getUtime later reads this value
     * back through SwitchStaffHelper.
     */
    public void onUpdateSuccess(long utime) {
        SessionHelper.INSTANCE.clearDatabaseBytime();
        setUtime(utime);
    }

    public boolean inModeReload() {
        return modeReload;
    }

    public long getModeReloadShopId() {
        return modeReloadShopId;
    }

    /**
     * The local port key is read before clearAll(true) runs, and that saved key is then passed to
     * both the MMKV and database delete calls.
     */
    public void clear() {
        String tempKey = MMKVHelper.INSTANCE.getLocalPortStr();
        MMKVHelper.INSTANCE.clearAll(true);
        MMKVHelper.INSTANCE.deleteOtherPort(tempKey);
        SessionHelper.INSTANCE.deleteOtherDatabase(tempKey);
    }

    /**
     * Stores the new cart MD5 and reports whether it matches the previously stored one.
     */
    public boolean checkCartDataMd5(String md5) {
        // The previous value is read before it is overwritten. Example: stored "a", new "a" gives
        // true; stored "a", new "b" stores "b" and gives false. An empty or null md5 stores
        // nothing and gives false.
        String cartMD5 = MMKVHelper.INSTANCE.getCartMD5();
        if (!TextUtils.isEmpty(md5)) {
            MMKVHelper.INSTANCE.setCartMD5(md5);
            return md5.equals(cartMD5);
        }
        return false;
    }

    /**
     * initBugInfo runs before the new config is written, so it sees the previous config and
     * plugins. The version is saved only when non-null and the point rule only when a user config
     * exists. The sync-success event is posted only when canNotify is true.
     */
    public void onStartup(Version version, StartupResponse response, boolean canNotify) {
        StartupInfo info = response.getStartupInfo();
        initBugInfo();
        if (version != null) {
            MMKVHelper.INSTANCE.setVersion(version);
        }
        MMKVHelper.INSTANCE.setStartupInfo(info);
        MMKVHelper.INSTANCE.setConfig(Config.parse(response));
        MMKVHelper.INSTANCE.setCategories(info.getCategoryList());
        MMKVHelper.INSTANCE.setCustomCategories(info.getCustomCategory());
        MMKVHelper.INSTANCE.setPayments(info.getPaymentList());
        MMKVHelper.INSTANCE.setPlugins(info.getPluginMap());
        MMKVHelper.INSTANCE.setShops(info.getShopList());
        MMKVHelper.INSTANCE.setStaffs(info.getStaffList());
        MMKVHelper.INSTANCE.setActivity(info.getActivity());
        MMKVHelper.INSTANCE.setNotifications(info.getNotification());
        MMKVHelper.INSTANCE.setGuest(info.getGuest());
        MMKVHelper.INSTANCE.setInventoryDetailUrl(info.getInventoryDetailUrl());
        MMKVHelper.INSTANCE.setInventoryPreviewUrl(info.getInventoryPreviewUrl());
        // True only when the warehouse list exists and has more than one entry. Example: two
        // warehouses gives true; one warehouse or a null list gives false.
        MMKVHelper.INSTANCE.setMoreWareHouse(info.getWarehouseList() != null && info.getWarehouseList().size() > 1);
        MMKVHelper.INSTANCE.setWareHouseIds(info.getWarehouseIds());
        if (response.getUserConfig() != null) {
            MMKVHelper.INSTANCE.setPointRule(response.getUserConfig().getPointRule());
        }
        Logger.i("Config reload at %s", System.currentTimeMillis());
        SDKHelper.INSTANCE.updateBuglyInfo();
        // Reads the version field from the response's startup info.
        DataCenterManager.INSTANCE.getUserDataObject().set("bhb_version", response.getStartupInfo().getBuhuobaoVersion());
        if (canNotify) {
            RxBus.getInstance().post(new BaseEvent(Event.EVENT_SYNC_START_UP_SUCCESS));
        }
    }

    /**
     * Does nothing for foreign builds. Otherwise it asks the Flutter handler for the bound phone,
     * which the callback stores in MMKV, and turns shake handling on or off by plugin 212's
     * status.
     */
    private void initBugInfo() {
        if (!AppTypeUtils.isForeign()) {
            getInstance().getConfig();
            FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().getBindPhone(new BaseCallBack() {
                @Override
                public void getPhone(@NotNull String type) {
                    MMKVHelper.INSTANCE.setBindPhone(type);
                }
            });
            AppInitHelper.shakeUtils.setEnable(DataManager.getInstance().getPluginStatus(212));
        }
    }

    /**
     * Both parts are required. If the tuple or either part is null, nothing is written, so the
     * previously stored aliases and details stay in effect.
     */
    public void onAttr(Tuple2<List<AttrAlias>, Map<String, List<AttrDetail>>> tuple2) {
        if (tuple2 == null) {
            return;
        }
        if (tuple2._1 == null || tuple2._2 == null) {
            return;
        }
        MMKVHelper.INSTANCE.setAttrAlias(tuple2._1);
        MMKVHelper.INSTANCE.setAttrDetails(tuple2._2);

    }

    /**
     * Runs the SKU stock sync on the caller's thread, unlike the product sync below.
     */
    public void onSyncSkuStock(String[] headRow, String[][] dataRows) {
        ProductSyncToDataBase.getInstance().syncSkuStock(headRow, dataRows);
    }

    public void onSyncProductAndSku(String[] productHeadRow, String[] skuHeadRow, String[][] productDataRows, String[][] skuDataRows) {
        onSyncProductAndSku(productHeadRow, skuHeadRow, productDataRows, skuDataRows, false);

    }

    /**
     * Schedules the work on a new thread and returns at once. A failure is logged to both the
     * journal and the log. Only when callback is true is EVENT_INSERT_DATA posted, carrying the
     * success flag; with false the caller gets no signal either way.
     */
    public void onSyncProductAndSku(String[] productHeadRow, String[] skuHeadRow, String[][] productDataRows, String[][] skuDataRows, boolean callback) {
        Schedulers.newThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    ProductSyncToDataBase.getInstance().sync(productHeadRow, skuHeadRow, productDataRows, skuDataRows);
                    success = true;
                } catch (Exception e) {
                    JournalHelper.INSTANCE.postWtfLog("插入商品数据失败: " + e.getMessage());
                    L.e("插入商品数据失败: " + e.getMessage());
                }
                if (callback) {
                    RxBus.getInstance().post(new BaseEvent(Event.EVENT_INSERT_DATA, success));
                }
            }
        });
    }

    /**
     * Stores the stock sync time through SwitchStaffHelper, in the same store as utime and the
     * barcode time.
     */
    public void onUpdateSkuStockSuccess(long sku_stock_time) {
        SwitchStaffHelper.setSkuStockTime(sku_stock_time);
    }

    public void onUpdateBarcodeSuccess(long barcode_time) {
        SwitchStaffHelper.setBarcodeTime(barcode_time);
    }

    public void onSyncBarcode(String[] headRow, String[][] dataRows) {
        ProductSyncToDataBase.getInstance().syncBarcode(headRow, dataRows);
    }

    /**
     * Deletes all products and SKUs, resets the stored update time to 0, then starts the barcode
     * manager's deep sync.
     */
    public void onDepthSync() {
        SessionHelper.INSTANCE.deleteAllProductAndSku();
        setUtime(0);
        UpdateBarcodeManager.INSTANCE.deepSync();
    }

    public CompanyInfo getCompanyInfo() {
        if (companyInfo == null) {
            companyInfo = new CompanyInfo();
        }
        return companyInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public Config getConfig() {
        return MMKVHelper.INSTANCE.getConfig();
    }

    public String getConfigString() {
        return MMKVHelper.INSTANCE.getConfigString();
    }

    /**
     * getPlugin and getPluginStatus read the same plugin array, so this map, a single lookup and
     * the enabled check always agree on which plugins exist.
     */
    public Map<Integer, Plugin> getPlugins() {
        return DataCenterManager.INSTANCE.getPluginArray().getMap();
    }

    public List<Map<String, ?>> getPluginsList() {
        return MMKVHelper.INSTANCE.getPluginsList();
    }

    public Plugin getPlugin(int type) {
        return DataCenterManager.INSTANCE.getPluginArray().getPluginById(type);
    }

    /**
     * Returns an empty string when the plugin is absent, so the JSON parsing callers below end up
     * in their catch branches and return their defaults.
     */
    public String getPluginSettingString(int type) {
        Plugin plugin = getPlugin(type);
        if (plugin != null) {
            return plugin.getSetting_string();
        }
        return "";
    }

    /**
     * Returns null when the plugin is absent; callers check for this before reading the element.
     */
    public JsonElement getPluginSetting(int pluginType) {
        Plugin plugin = getPlugin(pluginType);
        if (plugin != null) {
            return plugin.getSetting();
        }
        return null;
    }

    public boolean getPluginStatus(int pluginType) {
        return DataCenterManager.INSTANCE.getPluginArray().isPluginEnable(pluginType);
    }

    /**
     * Keeps only staff whose shop id equals the current config's shop id, and returns a new list
     * each call. The config is read again for every staff entry.
     */
    public List<Staff> getStaffs() {
        List<Staff> staffs = MMKVHelper.INSTANCE.getStaffs();
        List<Staff> list = new ArrayList<>();
        for (int i = 0; i < staffs.size(); i++) {
            if (staffs.get(i).getShop_id() == getInstance().getConfig().getShopId()) {
                list.add(staffs.get(i));
            }
        }
        return list;
    }

    public List<Shop> getShops() {
        return MMKVHelper.INSTANCE.getShops();
    }

    public List<Category> getCategories() {
        return MMKVHelper.INSTANCE.getCategories();
    }

    public List<CustomCategory> getCustomCategories() {
        return MMKVHelper.INSTANCE.getCustomCategories();
    }

    public Activity getActivity() {
        return MMKVHelper.INSTANCE.getActivity();
    }

    /**
     * A missing list is treated as empty; null entries and entries not marked to show are skipped,
     * and a new list is returned each time.
     */
    public List<Notification> getEnableNotifications() {
        List<Notification> notifications = MMKVHelper.INSTANCE.getNotifications();
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        List<Notification> enables = new ArrayList<>();
        for (Notification notification : notifications) {
            if (notification != null && notification.isShow()) {
                enables.add(notification);
            }
        }
        return enables;
    }

    public Map<String, Object> getStartUpInfoMap() {
        return MMKVHelper.INSTANCE.getStartupInfoMap();
    }

    /**
     * Both plugin 232 must be enabled and the cart's current order must be in edit.
     */
    public boolean useOrderProductTax(){
        return getPluginStatus(232) && Shopcart.getInstance().current().inEdit();
    }

    /**
     * Each of these flag getters returns false when getMutableStock is null. That covers plugin
     * 211 being off, an unparsable setting, and all three document flags being false.
     */
    public boolean getPerSell() {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            return stock.getPre_sell_doc();
        }
        return false;
    }

    public boolean getPartShipping() {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            return stock.getPart_shipping();
        }
        return false;
    }

    public boolean getPerBuy() {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            return stock.getPre_buy_doc();
        }
        return false;
    }

    /**
     * Returns false when there is no stock setting or the chosen pre mode is null; otherwise the
     * PreMode decides.
     */
    public boolean allowExceedAutoPre(boolean sell) {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            MutableStock.PreMode preModel;
            if (sell) {
                preModel = stock.getPre_buy_setting();
            } else {
                preModel = stock.getPre_sell_setting();
            }
            if (preModel != null) {
                return preModel.allowExceedAuto();
            }
        }
        return false;
    }

    /**
     * Picks the PreMode the same way as allowExceedAutoPre and returns false in the same cases.
     */
    public boolean allowDiffSku(boolean sell) {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            MutableStock.PreMode preModel;
            if (sell) {
                preModel = stock.getPre_buy_setting();
            } else {
                preModel = stock.getPre_sell_setting();
            }
            if (preModel != null) {
                return preModel.allowDiffSku();
            }
        }
        return false;
    }

    /**
     * Reads only the pre-sell setting and is false when it or the stock setting is absent.
     */
    public boolean isAutoPerSell() {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            MutableStock.PreMode sell = stock.getPre_sell_setting();
            if (sell != null) {
                return sell.isAuto();
            }
        }
        return false;
    }

    /**
     * Reads only the pre-buy setting, with the same false fallback.
     */
    public boolean isAutoPerBuy() {
        MutableStock stock = getMutableStock();
        if (stock != null) {
            MutableStock.PreMode buy = stock.getPre_buy_setting();
            if (buy != null) {
                return buy.isAuto();
            }
        }
        return false;
    }

    /**
     * Parses plugin 129's setting again on every call. Returns null when the plugin is off, its
     * setting is missing, or parsing throws; a parse failure is also logged.
     */
    public MutableBarcode getMutableBarcode() {
        if (getPluginStatus(129)) {
            JsonElement barcodeJson = getPluginSetting(129);
            if (barcodeJson == null) {
                return null;
            }
            try {
                return gson.fromJson(barcodeJson.toString(), MutableBarcode.class);
            } catch (Exception e) {
                L.e("获取条码配置失败:" + e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a parsed setting only when at least one of the pre-sell, pre-buy or part-shipping
     * flags is on. Example: plugin 211 enabled with all three false gives null. Parse errors are
     * swallowed and also give null.
     */
    public MutableStock getMutableStock() {
        if (getPluginStatus(211)) {
            JsonElement stockJson = getPluginSetting(211);
            if (stockJson == null) {
                return null;
            }
            MutableStock stock = null;
            try {
                stock = gson.fromJson(stockJson.toString(), MutableStock.class);
            } catch (Exception ignore) {
            }
            if (stock != null && (stock.getPre_sell_doc() || stock.getPre_buy_doc() || stock.getPart_shipping())) {
                return stock;
            }
        }
        return null;
    }

    /**
     * The same parse as getMutableStock without the flag check, so an enabled plugin whose flags
     * are all off still yields an object. Null when the plugin is off or parsing fails.
     */
    public MutableStock getRealMutableStock() {
        MutableStock stock = null;
        if (getPluginStatus(211)) {
            JsonElement stockJson = getPluginSetting(211);
            if (stockJson == null) {
                return null;
            }
            try {
                stock = gson.fromJson(stockJson.toString(), MutableStock.class);
            } catch (Exception ignore) {
            }
        }
        return stock;
    }

    /**
     * Only default, purchase and advance orders can use mutable stock; any other order type
     * returns false before the plugin is read.
     */
    public boolean isMutableOpen() {
        Order current = Shopcart.getInstance().current();
        if (!current.isDefaultOrder() && !current.isPurchaseOrder() && !current.isAdvanceOrder()) {
            return false;
        }
        return getMutableStock() != null;
    }

    /**
     * Also requires the view-stock permission.
     */
    public boolean isRealMutableOpen() {
        return isMutableOpen() && ConfigCenterManager.INSTANCE.getPermission().isViewStockEnable();
    }

    /**
     * Requires plugin 152 enabled and plugin 105 on. A null setting forces exclusive sales. An
     * object forces it when force_belong_sales is missing or equals "1", so "0" does not force it.
     * Any other JSON shape gives false.
     */
    public boolean forceExclusiveSales() {
        Plugin plugin = getInstance().getPlugin(152);
        boolean forceEx = false;
        if (plugin != null && plugin.isEnable() && getInstance().getPluginStatus(105)) {
            JsonElement jsonElement = plugin.getSetting();
            if (jsonElement == null) {
                forceEx = true;
            } else if (jsonElement.isJsonObject()) {
                JsonObject object = jsonElement.getAsJsonObject();
                if (!object.has("force_belong_sales") || (object.has("force_belong_sales") && TextUtils.equals("1", object.get("force_belong_sales").getAsString()))) {
                    forceEx = true;
                }
            }
        }
        return forceEx;
    }

    /**
     * True only when plugin 105 is on, its setting is an object, and more_staff equals "1".
     */
    public boolean isShowSalePicker() {
        if (!getInstance().getPluginStatus(105)) {
            return false;
        }
        JsonElement jsonElement = getInstance().getPluginSetting(105);
        if (jsonElement == null) {
            return false;
        }
        boolean showVip = false;
        if (jsonElement.isJsonObject()) {
            showVip = TextUtils.equals("1", jsonElement.getAsJsonObject().get("more_staff").getAsString());
        }
        return showVip;
    }

    /**
     * True only when plugin 191 is on and retail_add_doc_type is exactly "6"; a missing or empty
     * value gives false.
     */
    public boolean isReplenishmentAndBookingOrder() {
        if (getInstance().getPluginStatus(191)) {
            JsonElement jsonElement = getInstance().getPluginSetting(191);
            if (jsonElement != null && jsonElement.isJsonObject()
                    && jsonElement.getAsJsonObject().get("retail_add_doc_type") != null
                    && !TextUtils.isEmpty(jsonElement.getAsJsonObject().get("retail_add_doc_type").getAsString())) {
                return TextUtils.equals("6", jsonElement.getAsJsonObject().get("retail_add_doc_type").getAsString());
            }
        }
        return false;
    }

    /**
     * Reads the price key from the cart's current customer.
     */
    public String getClientCurrency() {
        return Shopcart.getInstance().customer().getDefault_price_key();
    }

    public String getCustomerPromotionCurrency() {
        return Shopcart.getInstance().customer().getDefault_promotion_price_key();
    }

    /**
     * When the rule is enabled, VIP levels 1 to 4 choose the A to D charge, so level 3 gives the C
     * charge. Any other level, a null customer or a disabled rule falls back to the config's point
     * charge.
     */
    public BigDecimal getCustomerPointCharge() {
        PointRule rule = MMKVHelper.INSTANCE.getPointRule();
        if (rule.isEnable()) {
            Customer customer = Shopcart.getInstance().customer();
            if (customer != null) {
                switch (customer.getVip()) {
                    case 1:
                        return rule.getACharge();
                    case 2:
                        return rule.getBCharge();
                    case 3:
                        return rule.getCCharge();
                    case 4:
                        return rule.getDCharge();
                    default:
                        break;
                }
            }
        }
        return getConfig().getPointCharge();
    }


    /**
     * Checks only plugin 130's status.
     */
    public boolean isClientCurrencyEnable() {
        return getPluginStatus(130);
    }

    /**
     * Parses plugin 178's setting string. An empty string or a missing return_control key throws
     * JSONException, which gives false; only a value of 1 gives true.
     */
    public boolean isOpenReturnControl() {
        String tex = getPluginSettingString(178);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("return_control") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern with plugin 175 and print_saledoc_tag: only a value of 1 gives true.
     */
    public boolean isDefaultOrderTagPrint() {
        String tex = getPluginSettingString(175);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("print_saledoc_tag") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On a parse error this defaults to true, the opposite of isOpenReturnControl. Example:
     * {"forbid_order":1} gives false; an empty setting gives true.
     */
    public boolean isReturnControlContinue() {
        String tex = getPluginSettingString(178);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("forbid_order") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Uses plugin 189; only order_control equal to 1 gives true.
     */
    public boolean isPlaceOrderControl() {
        String tex = getPluginSettingString(189);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("order_control") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Defaults to true on parse errors. A forbid_order value other than 0 or 1 makes this and
     * isPlaceOrderControlForbid both false.
     */
    public boolean isPlaceOrderControlContinue() {
        String tex = getPluginSettingString(189);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("forbid_order") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Defaults to false on parse errors, so with no plugin 189 setting the order is neither
     * forbidden nor marked to continue by this pair.
     */
    public boolean isPlaceOrderControlForbid() {
        String tex = getPluginSettingString(189);
        try {
            JSONObject jsonObject = new JSONObject(tex);
            return jsonObject.getInt("forbid_order") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the stored guest's company name unless the guest is null or its name equals the
     * localized temp-customer text; in those cases the localized text is returned.
     */
    public String getDefaultCustomerName() {
        Guest guest = MMKVHelper.INSTANCE.getGuest();
        if (guest != null && !TextUtils.equals(guest.company_name, getKeyText(R.string.client_tempCustomer))) {
            return guest.company_name;
        }
        return getKeyText(R.string.client_tempCustomer);
    }

    /**
     * Reads the view-doc days value from the config.
     */
    public String getDay() {
        return getConfig().getViewDocDays();
    }

    public boolean getIsCustomerDiscountEnable() {
        return getPluginStatus(188);
    }

    public boolean getIsCustomerPriceEnable() {
        return getPluginStatus(135);
    }

    /**
     * True only when the local purchase-discount option is off and the current order is a purchase
     * order.
     */
    public boolean getPurchaseFollowDiscount() {
        return !LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_PURCHASE_DISCOUNT) && Shopcart.getInstance().current().getType() == Order.TYPE_PURCHASE;
    }

    /**
     * Reads the "sale" list from plugin 188 even when the plugin is disabled. A missing or empty
     * list becomes four copies of 1.0.
     */
    public List<Double> getGlobalDiscountList() {
        List<Double> discountList = null;
        Plugin plugin = DataManager.getInstance().getPlugin(188);
        if (plugin != null) {
            discountList = JsonUtils.getInstance().json2ObList(plugin.getSetting_string(), "sale", Double.class);
        }
        if (discountList == null || discountList.size() < 1) {
            discountList = new ArrayList<>(Collections.nCopies(4, 1d));
        }
        return discountList;
    }

    /**
     * Same source as getGlobalDiscountList but kept as strings under the keys sale_1 to sale_4. A
     * non-empty list must hold at least four entries, because indexes 0 to 3 are read directly.
     */
    public HashMap<String, String> getGlobalDiscountMap() {
        HashMap<String, String> globalDiscountMap = new HashMap<>();
        List<String> list = null;
        Plugin plugin = DataManager.getInstance().getPlugin(188);
        if (plugin != null) {
            list = JsonUtils.getInstance().json2ObList(plugin.getSetting_string(), "sale", String.class);
        }
        if (list == null || list.size() < 1) {
            list = Arrays.asList("1", "1", "1", "1");
        }
        globalDiscountMap.put("sale_1", list.get(0));
        globalDiscountMap.put("sale_2", list.get(1));
        globalDiscountMap.put("sale_3", list.get(2));
        globalDiscountMap.put("sale_4", list.get(3));
        return globalDiscountMap;
    }

    /**
     * True only when plugin 188 is enabled and same_sale equals "1".
     */
    public boolean getIsGlobalDiscountEnable() {
        Plugin plugin = DataManager.getInstance().getPlugin(188);
        if (plugin != null && plugin.isEnable()) {
            String sameDiscount = JsonUtils.getInstance().getJson(plugin.getSetting_string(), "same_sale");
            return TextUtils.equals(sameDiscount, "1");
        }
        return false;
    }

    /**
     * True only when plugin 152 is on, its setting is an object, and goods_history equals "1".
     */
    public boolean getIsShowBought() {
        if (!getInstance().getPluginStatus(152)) {
            return false;
        }
        JsonElement element = getInstance().getPluginSetting(152);
        if (element == null) {
            return false;
        }
        boolean isShowBought = false;
        if (element.isJsonObject()) {
            isShowBought = TextUtils.equals("1", element.getAsJsonObject().get("goods_history").getAsString());
        }
        return isShowBought;
    }

    /**
     * Each font size level adds 0.125 to the scale. Example: level 2 gives 1.25; level 0 or any
     * value outside 1 to 3 gives 1.
     */
    public float getFontScale() {
        switch (MMKVHelper.INSTANCE.getTextFontSize()) {
            case 1:
                return 1.125f;
            case 2:
                return 1.25f;
            case 3:
                return 1.375f;
            default:
                return 1f;
        }
    }

    /**
     * Plugin 106's setting string is parsed on every call. The user-history switch and the
     * sale-history switch must both be on.
     */
    public boolean getIsDiscountHistoryFirst() {
        Plugin plugin = DataManager.getInstance().getPlugin(106);
        if (plugin != null && plugin.isEnable()) {
            CustomerPriceChoiceBean advanceDiscountRole = gson.fromJson(plugin.getSetting_string(), CustomerPriceChoiceBean.class);
            if (advanceDiscountRole != null && advanceDiscountRole.isUserHistory() && advanceDiscountRole.isUseHistorySale()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as getIsDiscountHistoryFirst but checks the incoming-sale history switch.
     */
    public boolean getIsDiscountInHistoryFirst() {
        Plugin plugin = DataManager.getInstance().getPlugin(106);
        if (plugin != null && plugin.isEnable()) {
            CustomerPriceChoiceBean advanceDiscountRole = gson.fromJson(plugin.getSetting_string(), CustomerPriceChoiceBean.class);
            if (advanceDiscountRole != null && advanceDiscountRole.isUserHistory() && advanceDiscountRole.isUseHistorySaleIn()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike its siblings, this uses the plugin's own CustomerPriceChoiceBean instead of parsing
     * the setting string here.
     */
    public boolean getIsPriceHistoryFirst() {
        Plugin plugin = DataManager.getInstance().getPlugin(106);
        if (plugin != null && plugin.isEnable()) {
            CustomerPriceChoiceBean advanceDiscountRoletemp = plugin.getCustomerPriceChoiceBean();
            if (advanceDiscountRoletemp != null && advanceDiscountRoletemp.isUserHistory() && advanceDiscountRoletemp.isUserHistoryPrice()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the setting like the discount variants and checks the incoming-price history switch.
     */
    public boolean getIsPriceInHistoryFirst() {
        Plugin plugin = DataManager.getInstance().getPlugin(106);
        if (plugin != null && plugin.isEnable()) {
            CustomerPriceChoiceBean advanceDiscountRole = gson.fromJson(plugin.getSetting_string(), CustomerPriceChoiceBean.class);
            if (advanceDiscountRole != null && advanceDiscountRole.isUserHistory() && advanceDiscountRole.isUseHistoryPriceIn()) {
                return true;
            }
        }
        return false;
    }

    public boolean editClient() {
        boolean isEdit = ConfigCenterManager.INSTANCE.getPermission().isEditClientEnable();
        Order current = Shopcart.getInstance().current();
        Customer customer = Shopcart.getInstance().customer();
        boolean needPlugin = false;
        // staff_id is boxed, so it is null-checked before being compared with the config's staff
        // id.
        if (customer.getStaff_id() != null && getConfig().getStaffId() == customer.getStaff_id()) {
            needPlugin = true;
        }
        // the customer's own staff may edit when plugin 152 is on, otherwise the permission decides
        isEdit = (getInstance().getPluginStatus(152) && needPlugin) || isEdit;
        // Even with permission, editing is allowed only for non-retail customers, and only on
        // default or retail orders or in pre-sale.
        return isEdit
                && customer.isNotRetailCustomer()
                && (current.getType() == Order.TYPE_DEFAULT || current.getType() == Order.TYPE_RETAIL || Shopcart.getInstance().isPreSale());
    }

    /**
     * The limit is in days and is turned into milliseconds. Example: 3 days gives 259,200,000 ms,
     * and a utime older than that counts as timed out. A limit of 0 makes any elapsed time time
     * out.
     */
    public boolean editGoodsOrClientTimeOut(boolean isGoods, long utime) {
        long timeLimit = isGoods ? ConfigCenterManager.INSTANCE.getPermission().getEditGoodsTimeLimitDays() : ConfigCenterManager.INSTANCE.getPermission().getEditClientTimeLimitDays();
        long limit = timeLimit * 24L * 60L * 60L * 1000L;
        return System.currentTimeMillis() - utime > limit;
    }

    /**
     * A demo login flag or a config type of 0 both count as demo.
     */
    public boolean isDemoShop() {
        int shopType = DataManager.getInstance().getConfig().getType();
        return MMKVHelper.INSTANCE.getLoginDemo() || shopType == 0;
    }

    /**
     * Any goods default unit other than 1 allows units.
     */
    public boolean canUserGoodUnit() {
        return getConfig().getGoodsDefaultUnit() != 1;
    }

    /**
     * True only when the package list is exactly [1]. That needs plugin 131 to add nothing besides
     * 1, the product's own pack size to be 1, and the remembered packet to be -1 or 1.
     */
    public boolean isCurrentProductOnlySupportPackageX1(Product product) {
        List<Integer> packList = getSupportPackages(product.getNum_per_pack());
        return packList.size() == 1 && 1 == packList.get(0);
    }

    public boolean isSpainCountry(String country) {
        return "ES".equals(country);
    }

    /**
     * Prefers the MMKV value; when it is null or empty, falls back to the user data object's
     * mask_token.
     */
    public String getMaskToken() {
        String loginToken = MMKVHelper.INSTANCE.getMaskToken();
        if (loginToken == null || loginToken.isEmpty()) {
            loginToken = DataCenterManager.INSTANCE.getUserDataObject().get("mask_token");
        }
        return loginToken;
    }

    public String getKey() {
        return SwitchStaffHelper.getKey();
    }

    /**
     * The side-menu settings are a JSON map of string to string. An empty string comes back when
     * nothing is stored, the key is missing or its value is empty.
     */
    public String getUserSettingDrawer(String key) {
        String data = DataCenterManager.INSTANCE.getUserSettingObject().get("side_menu_customized_views_android");
        if (!TextUtils.isEmpty(data)) {
            Map<String, String> map = GsonUtils.getInstance().jsonToBean(data, new TypeToken<Map<String, String>>() {
            }.getType());
            String value = map.get(key);
            if (value == null || value.isEmpty()) {
                return "";
            }
            return value;
        }
        return "";
    }

    /**
     * A read-modify-write of the whole map. An existing key is overwritten, and a new map is
     * created when nothing is stored yet.
     */
    public void saveUserSettingDrawer(String key, String value) {
        DataCenterManager dataCenterManager = DataCenterManager.INSTANCE;
        String data = dataCenterManager.getUserSettingObject().get("side_menu_customized_views_android");
        if (!TextUtils.isEmpty(data)) {
            Map<String, String> map = GsonUtils.getInstance().jsonToBean(data, new TypeToken<Map<String, String>>() {
            }.getType());
            map.put(key, value);
            dataCenterManager.getUserSettingObject().set("side_menu_customized_views_android", GsonUtils.getInstance().beanToJson(map));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            dataCenterManager.getUserSettingObject().set("side_menu_customized_views_android", GsonUtils.getInstance().beanToJson(map));
        }
    }

    /**
     * The token is always stored through SwitchStaffHelper; remote additionally writes it to the
     * user data object as "token".
     */
    public void setKey(String key, boolean remote) {
        SwitchStaffHelper.setKey(key);
        if (remote) {
            DataCenterManager.INSTANCE.getUserDataObject().set("token", key);
        }
    }

    /**
     * Only the remote user data is written; with remote false this call does nothing.
     */
    public void setAccountToken(String accountToken, boolean remote) {
        if (remote) {
            DataCenterManager.INSTANCE.getUserDataObject().set("account_token", accountToken);
        }
    }

    /**
     * Stored locally first, so getMaskToken finds it even when remote is false.
     */
    public void setMaskToken(String maskToken, boolean remote) {
        MMKVHelper.INSTANCE.setMaskToken(maskToken);
        if (remote) {
            DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", maskToken);
        }
    }

    /**
     * True when the stored key is neither null nor empty.
     */
    public boolean hasKey() {
        return !TextUtils.isEmpty(getKey());
    }

    /**
     * A stored value of 1 is reported as 0; every other value passes through. Example: 1 gives 0,
     * 5000 gives 5000.
     */
    public long getUtime() {
        Long utime = SwitchStaffHelper.getUtime();
        if (utime.longValue() == 1) {
            return 0;
        }
        return utime;
    }

    public void setUtime(long utime) {
        SwitchStaffHelper.setUtime(utime);
    }

    /**
     * Plugin 110's setting must be a JSON array; each non-null element is read as a string. Any
     * other shape, or a missing setting, gives an empty list.
     */
    public List<String> getSupportMaterial() {
        JsonElement jsonElement = getPluginSetting(110);
        if (jsonElement == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement data = jsonArray.get(i);
                    if (data != null) {
                        list.add(data.getAsString());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Never returns null; an unparsable or missing setting yields an empty list.
     */
    public List<String> getSupportPackageRadio() {
        String text = getPluginSettingString(109);
        List<String> list = JsonUtils.getInstance().json2ObListString(text);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Example: setting ["6","abc","0","12"], originalUse 3 and remembered packet 4. The parse
     * keeps 6 and 12, because "abc" fails and 0 is not positive. Then 1, 3 and 4 are added and the
     * list is sorted to [1,3,4,6,12]. originalUse is added without the positive check.
     */
    public List<Integer> getSupportPackages(int originalUse) {
        String packages = getPluginSettingString(131);
        List<String> list = gson.fromJson(packages, new TypeToken<ArrayList<String>>() {
        }.getType());

        List<Integer> sizes = new ArrayList<>();
        if (list != null) {
            for (String s : list) {
                Integer integer = null;
                try {
                    integer = Integer.parseInt(s);
                } catch (NumberFormatException ignored) {
                }
                if (integer != null && integer > 0) {
                    sizes.add(integer);
                }
            }
        }
        if (!sizes.contains(1)) {
            sizes.add(1);
        }
        if (!sizes.contains(originalUse)) {
            sizes.add(originalUse);
        }

        // A remembered packet of -1 means none was stored, so nothing extra is added.
        int lastInputKey = Shopcart.getInstance().getRememberPacket();
        if (-1 != lastInputKey) {
            if (!sizes.contains(lastInputKey)) {
                sizes.add(lastInputKey);
            }
        }
        Collections.sort(sizes);
        return sizes;
    }

    /**
     * Plugin 124's setting maps numeric id strings to names. Empty names are skipped and the rest
     * are sorted by id. Example: {"3":"A","1":"B","2":""} gives [1:B, 3:A]. A non-numeric key
     * throws, which is logged and gives an empty list.
     */
    public List<Tag> getTags() {
        String tagsPluginSetting = getPluginSettingString(124);
        if (TextUtils.isEmpty(tagsPluginSetting)) {
            return new ArrayList<>();
        }
        try {
            Map<String, String> tagsSettingMap = JsonUtils.getInstance().json2Object(tagsPluginSetting, Map.class);
            List<Tag> tags = new ArrayList<>();
            if (tagsSettingMap == null || tagsSettingMap.isEmpty()) {
                return new ArrayList<>();
            }
            for (Map.Entry<String, String> entry : tagsSettingMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    Tag tag = new Tag(Integer.parseInt(entry.getKey().toString()), entry.getValue());
                    tags.add(tag);
                }
            }
            Collections.sort(tags, new Comparator<Tag>() {
                @Override
                public int compare(Tag o1, Tag o2) {
                    return Integer.compare(o1.getId(), o2.getId());
                }
            });
            return tags;
        } catch (Exception e) {
            L.e("获取标签数据异常:" + e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Requires plugin 206 enabled and the current customer marked to use surtax.
     */
    public boolean hasSurchargeTax() {
        Customer customer = Shopcart.getInstance().customer();
        return getPluginStatus(206) && customer.isUseSurtax();
    }

    /**
     * Returns 0 when plugin 206 has no setting or the setting lacks surtax, because the
     * JSONException is caught.
     */
    public double getSurchargeTax() {
        String setting = getPluginSettingString(206);
        Double surTax = 0d;
        try {
            JSONObject jsonObjects = new JSONObject(setting);
            surTax = jsonObjects.getDouble("surtax");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return surTax;
    }

    /**
     * && binds tighter than ||, so this means permission AND (purchase order OR (advance order AND
     * supplier customer)).
     */
    public boolean getHidePriceInEnable() {
        return ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable() && (Shopcart.getInstance().current().isPurchaseOrder() || Shopcart.getInstance().current().isAdvanceOrder() && Shopcart.getInstance().customer().isSupplier());
    }

    /**
     * Returns plugin 118's test_lang, or an empty string when the setting is missing or lacks the
     * key.
     */
    public String getTranslatorMode() {
        String value = getPluginSettingString(118);
        L.e("getTranslatorMode" + value);
        String test_lang = "";
        try {
            JSONObject object = new JSONObject(value);
            test_lang = object.getString("test_lang");
            return test_lang;
        } catch (JSONException e) {
            return test_lang;
        }
    }

    /**
     * Reads the language key from the app data object.
     */
    public String getLanguage() {
        return DataCenterManager.INSTANCE.getAppDataObject().get("language_key");
    }

    /**
     * A stored Flutter language tag wins. Otherwise a locale with an empty language is replaced by
     * the device default and mapped to a short code. Chinese needs both language and country:
     * zh-CN gives chs, zh-TW gives cht, and zh-HK falls through to the test mode or the final
     * default.
     */
    public String getLanguageByLocale(Locale local) {
        String tagLanguage = MMKVHelper.INSTANCE.getFlutterLanguageTag();
        if (!TextUtils.isEmpty(tagLanguage)) {
            return tagLanguage;
        }
        String testMode = getInstance().getTranslatorMode();
        String language = "";
        if (TextUtils.isEmpty(local.getLanguage())) {
            local = Locale.getDefault();
        }
        String channelLanguage = local.getLanguage();
        String channelLanguageCountry = local.getCountry();
        if (TextUtils.equals(channelLanguage, Locale.SIMPLIFIED_CHINESE.getLanguage()) && TextUtils.equals(channelLanguageCountry, Locale.SIMPLIFIED_CHINESE.getCountry())) {
            language = "chs";
        } else if (TextUtils.equals(channelLanguage, Locale.TRADITIONAL_CHINESE.getLanguage()) && TextUtils.equals(Locale.TRADITIONAL_CHINESE.getCountry(), channelLanguageCountry)) {
            language = "cht";
        } else if (TextUtils.equals(channelLanguage, Locale.ENGLISH.getLanguage())) {
            language = "en";
        } else if (TextUtils.equals(channelLanguage, Locale.FRANCE.getLanguage())) {
            language = "fr";
        } else if (TextUtils.equals(channelLanguage, Locale.ITALIAN.getLanguage())) {
            language = "it";
        } else if ("es".equals(channelLanguage)) {
            language = "es";
        } else if (TextUtils.equals(channelLanguage, Locale.GERMANY.getLanguage())) {
            language = "de";
        } else if ("pt".equals(channelLanguage)) {
            language = "pt";
        } else if ("tr".equals(channelLanguage)) {
            language = "tr";
        } else if ("pl".equals(channelLanguage)) {
            language = "pl";
        } else if (testMode != null && testMode.equals(channelLanguage)) {
            language = testMode;
        } else {
            // Unmatched languages fall back to en in foreign builds and chs otherwise.
            language = App.isForeign() ? "en" : "chs";
        }
        return language;
    }

    /**
     * Only es, pt and tr get a locale built from the code; every other code gives the device
     * default.
     */
    public Locale getLocalByLanguage(String language) {
        switch (language) {
            case "es":
            case "pt":
            case "tr":
                return new Locale(language, "");
        }
        return Locale.getDefault();
    }

    /**
     * Maps a list position to a locale. Position 5 depends on the build (Italian abroad, the test
     * language otherwise), position 10 is always the test language, and an out-of-range position
     * gives the device default.
     */
    public Locale getLocale(int pos) {
        switch (pos) {
            case 0:
                return Locale.getDefault();
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 4:
                return Locale.FRANCE;
            case 5:
                return App.isForeign() ? Locale.ITALIAN : new Locale(getInstance().getTranslatorMode(), "");
            case 6:
                return getLocalByLanguage("es");
            case 7:
                return Locale.GERMANY;
            case 8:
                return getLocalByLanguage("pt");
            case 9:
                return getLocalByLanguage("tr");
            case 10:
                return new Locale(getInstance().getTranslatorMode(), "");
        }
        return Locale.getDefault();
    }

    /**
     * True only when plugin 179's setting has only_one equal to "1"; an empty or unparsable
     * setting gives false.
     */
    public boolean isUniqueAttributeEnable() {
        String value = getPluginSettingString(179);
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            JSONObject jsonObjects = new JSONObject(value);
            if (jsonObjects.has("only_one") && TextUtils.equals(jsonObjects.getString("only_one"), "1")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private String getKeyText(@StringRes int keyCode) {
        return ConstantKeyManager.getInstance().getKeyText(keyCode);
    }

    /**
     * Reflects only the last showMutableStock call, so it is stale until that method runs again.
     */
    public boolean onlySaleableStockOpen() {
        return onlySaleableStockOpen;
    }

    /**
     * False when no barcode setting can be built.
     */
    public boolean isOneHandBarcodeEnable() {
        MutableBarcode barcode = getMutableBarcode();
        if (barcode != null) {
            return barcode.isOneHandBarcodeEnable();
        } else {
            return false;
        }
    }

    public boolean isItemRefBarcodeEnable() {
        MutableBarcode barcode = getMutableBarcode();
        if (barcode != null) {
            return barcode.isItemRefBarcodeEnable();
        } else {
            return false;
        }
    }

    /**
     * Either plugin 129 or plugin 249 counts here, while isSkuBarcodeEnable accepts only plugin
     * 129.
     */
    public boolean getIsBarcodeEnable() {
        return getInstance().getPluginStatus(129) || getInstance().getPluginStatus(249);
    }

    public boolean isSkuBarcodeEnable() {
        return getInstance().getPluginStatus(129);
    }

    /**
     * Written only by showMutableStock, which resets it to false at the start of each call.
     */
    private boolean onlySaleableStockOpen = false;

    /**
     * Keeps plugins that are both shown and enabled, in the map's iteration order.
     */
    public List<Plugin> getEnablePlugins() {
        List<Plugin> plugins = new ArrayList<>();
        for (Plugin plugin : getPlugins().values()) {
            if (plugin.show() && plugin.isEnable()) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    /**
     * Returns stock column codes for the current order. Null when there is no stock setting or
     * sale_show_stock, or when the order type has no matching doc. Codes 1 to 5 follow the
     * pre-sell, pre-buy and part-shipping flags.
     */
    public List<Integer> showMutableStock() {
        onlySaleableStockOpen = false;
        Order current = Shopcart.getInstance().current();
        MutableStock stock = getMutableStock();
        MutableStock.ShowStock showStock = null;
        if (stock != null) {
            showStock = stock.getSale_show_stock();
        }
        StockDoc stockDoc = null;
        if (stock != null && showStock != null) {
            if (current.isDefaultOrder()) {
                stockDoc = showStock.getSell_doc();
            } else if (current.isPurchaseOrder()) {
                stockDoc = showStock.getBuy_doc();
            } else if (current.isAdvanceOrder()) {
                if (Shopcart.getInstance().isPreSale()) {
                    stockDoc = showStock.getPre_sell_doc();
                } else {
                    stockDoc = showStock.getPre_buy_doc();
                }
            }
        } else {
            return null;
        }
        if (stockDoc != null) {
            List<Integer> showStocks = new ArrayList<>();
            if (getPerSell() && stockDoc.getPre_sell_stock()) {
                showStocks.add(1);
            }
            if (getPerBuy() && stockDoc.getPre_buy_stock()) {
                showStocks.add(2);
            }
            if (getPartShipping() && stockDoc.getOnway_stock()) {
                showStocks.add(3);
            }
            if (getPartShipping() && stockDoc.getSold_stock()) {
                showStocks.add(4);
            }
            if (getPartShipping() && stockDoc.getStore_stock()) {
                showStocks.add(5);
            }
            // Saleable stock is added as code 6 only beside other codes. Example: pre-sell on with
            // pre_sell_stock and saleable gives [1,6]. Saleable alone gives an empty list and sets
            // onlySaleableStockOpen.
            if (stockDoc.getSaleable_stock()) {
                if (showStocks.size() > 0) {
                    showStocks.add(6);
                } else {
                    onlySaleableStockOpen = true;
                }
            }
            return showStocks;
        } else {
            return null;
        }
    }

    public boolean showSaleHistory() {
        Shopcart shopcart = Shopcart.getInstance();
        return getInstance().getPluginStatus(177)
                && OrderUtils.isSaleHistoryOrder(shopcart.current().getType(), shopcart.customer());
    }

    /**
     * Merges the saved category order with the server's current categories. Saved entries are
     * renamed and a bought or purchase entry is ensured. Server categories missing from the saved
     * list are appended, saved ones absent from the server are dropped except All and Bought, then
     * NET names are refreshed. With nothing saved, a fresh list is built.
     */
    public List<ProductCategory> getOrderCategories() {
        String categoryJson = Util.NullCheck(LocalSettingHelper.INSTANCE.getOrderCategories(), "[]");
        List<ProductCategory> categories = gson.fromJson(categoryJson, new TypeToken<ArrayList<ProductCategory>>() {
        }.getType());
        if (categories != null && categories.size() > 0) {
            replaceCategoryName(categories);
            checkBought(categories);

            List<ProductCategory> composeCategories = new ArrayList<>();
            List<ProductCategory> allCategories = new ArrayList<>();
            List<ProductCategory> noExistCategories = new ArrayList<>();
            composeCategory(composeCategories);
            int compose_size = composeCategories.size();
            int all_size = categories.size();
            for (int i = 0; i < all_size; i++) {
                // Reset first so any isExist value loaded with the saved JSON does not affect the
                // matching below.
                categories.get(i).isExist = false;
            }
            for (int i = 0; i < compose_size; i++) {
                ProductCategory compose_category = composeCategories.get(i);
                boolean found = false;
                for (int j = 0; j < all_size; j++) {
                    ProductCategory local_category = categories.get(j);
                    if (compose_category.equals(local_category)) {
                        local_category.isExist = true;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    compose_category.isExist = true;
                    allCategories.add(compose_category);
                }
            }
            for (int i = 0; i < all_size; i++) {
                ProductCategory local_category = categories.get(i);
                if (!local_category.isExist) {
                    if (local_category.id == ProductCategory.ALL || local_category.id == ProductCategory.BOUGHT_ID) {
                        continue;
                    } else {
                        noExistCategories.add(local_category);
                    }
                }
            }

            // Newly found server categories go to the end, after the saved order, so the user's
            // arrangement is kept.
            categories.removeAll(noExistCategories);
            categories.addAll(allCategories);
            syncProductCategory(categories);
            return categories;
        } else {
            List<ProductCategory> categoryList = new ArrayList<>();
            categoryList.add(ProductCategory.getAll());
            composeCategory(categoryList);
            // The fresh list ends with All at index 1 and the bought or purchase entry at index 0,
            // followed by the composed categories.
            if (Shopcart.getInstance().customer().isSupplier()) {
                categoryList.add(0, ProductCategory.getPurchase());
            } else {
                categoryList.add(0, ProductCategory.getBought());
            }
            return categoryList;
        }
    }

    /**
     * For each NET entry, takes the display name, server name and days from the first custom
     * category with the same id; other types are left unchanged.
     */
    private void syncProductCategory(List<ProductCategory> categories) {
        List<CustomCategory> customCategories = getCustomCategories();
        List<ProductCategory> productCategories = categories;
        for (ProductCategory productCategory : productCategories) {
            if (ProductCategory.NET == productCategory.type) {
                for (CustomCategory subCategory : customCategories) {
                    if (subCategory.id == productCategory.id) {
                        productCategory.name = subCategory.desc.name;
                        productCategory.serverName = subCategory.name;
                        productCategory.days = subCategory.desc.days;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Appends the custom categories whose desc.show is 1 as NET entries, then every non-null raw
     * category as LOCAL. order is the list size at the moment each entry is added. Example: a list
     * holding one entry gets new entries with orders 1, 2 and so on.
     */
    public void composeCategory(List<ProductCategory> categoryList) {
        List<CustomCategory> customCategorys = getCustomCategories();
        if (customCategorys != null) {
            int CustomCategorySize = customCategorys.size();
            if (CustomCategorySize > 0) {
                for (int i = 0; i < CustomCategorySize; i++) {
                    CustomCategory customCategory = customCategorys.get(i);
                    if (customCategory != null && customCategory.desc.show == 1) {
                        ProductCategory productCategory = new ProductCategory();
                        productCategory.id = customCategory.id;
                        productCategory.order = categoryList.size();
                        productCategory.name = customCategory.desc.name;
                        productCategory.serverName = customCategory.name;
                        productCategory.type = ProductCategory.NET;
                        productCategory.enable = true;
                        productCategory.days = customCategory.desc.days;
                        categoryList.add(productCategory);
                    }
                }
            }
        }
        List<Category> categoryRawList = getCategories();
        if (categoryRawList != null) {
            int categorySize = categoryRawList.size();
            if (categorySize > 0) {
                for (int i = 0; i < categorySize; i++) {
                    Category category = categoryRawList.get(i);
                    if (category != null) {
                        ProductCategory productCategory = new ProductCategory();
                        productCategory.id = category.getId();
                        productCategory.order = categoryList.size();
                        productCategory.name = category.getName();
                        productCategory.type = ProductCategory.LOCAL;
                        productCategory.enable = true;
                        categoryList.add(productCategory);
                    }
                }
            }
        }
    }

    /**
     * Only the first All entry is renamed to the current language's text.
     */
    private void replaceCategoryName(List<ProductCategory> categories) {
        for (ProductCategory category : categories) {
            if (category.id == ProductCategory.ALL) {
                category.name = getKeyText(R.string.public_allItems);
                break;
            }
        }
    }

    /**
     * Renames an existing bought entry by customer type, or inserts a bought or purchase entry at
     * index 0. The list passed in is changed in place and returned.
     */
    private List<ProductCategory> checkBought(List<ProductCategory> categories) {
        for (ProductCategory local_category : categories) {
            if (local_category.id == ProductCategory.BOUGHT_ID) {
                if (Shopcart.getInstance().customer().isSupplier()) {
                    local_category.name = getKeyText(R.string.Purchased);
                } else {
                    local_category.name = getKeyText(R.string.public_haveBought);
                }
                return categories;
            }
        }
        if (Shopcart.getInstance().customer().isSupplier()) {
            categories.add(0, ProductCategory.getPurchase());
        } else {
            categories.add(0, ProductCategory.getBought());
        }
        return categories;
    }

    /**
     * Returns the index and entry of the first bought category, or null when none exists.
     */
    public Tuple2<Integer, ProductCategory> getBought(List<ProductCategory> categories) {
        Tuple2<Integer, ProductCategory> tuple2 = null;
        for (int i = 0; i < categories.size(); i++) {
            ProductCategory category = categories.get(i);
            if (category.id == ProductCategory.BOUGHT_ID) {
                tuple2 = new Tuple2<>(i, categories.get(i));
                return tuple2;
            }
        }
        return tuple2;
    }

    /**
     * The second argument to getPluginEnable is true only for type 105.
     */
    public boolean getTotalLocalPluginStatus(int type) {
        boolean payment = false;
        if (type == 105) {
            payment = true;
        }
        return MMKVHelper.INSTANCE.getPluginEnable(type, payment);
    }

    public void setLocalPluginStatus(int type, boolean enable) {
        MMKVHelper.INSTANCE.setPluginEnable(type, enable);
    }

    /**
     * A plugin counts as on only when the server enables it and the local toggle agrees.
     */
    public boolean getLocalPluginStatus(int type) {
        return getPluginStatus(type) && getTotalLocalPluginStatus(type);
    }

    /**
     * Only default orders show the tip, and only when the local option is on and incoming prices
     * are not hidden.
     */
    public boolean getLessThanPriceTip() {
        return Shopcart.getInstance().current().getType() == Order.TYPE_DEFAULT
                && LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.ID_BELOW_PURCHASE)
                && !ConfigCenterManager.INSTANCE.getPermission().isHidePriceInEnable();
    }

    /**
     * Builds device-side entries whose presence depends on build type, barcode plugins, plugin
     * 222, plugin 179 and split-screen support. The insertion order here is the display order,
     * because getSortLocalTopPlugins puts this list first.
     */
    private List<Plugin> getLocalPluginList() {
        List<Plugin> localPluginList = new ArrayList<>();
        if (!AppTypeUtils.isForeign()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_DEFAULT_PAYMENT, 1, "", R.mipmap.plugin_default_payment, 1, LanguageManager.getString("sales_order_default_use_this_payment_method_for_full_payment"), ""));
        }
        if (getIsBarcodeEnable()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_SHOP_CART_BARCODE_FIXED_DISPLAY, 1, "", R.mipmap.plugin_barcode_fixed_display, 1, LanguageManager.getString("barcode_fixed_display"), ""));
        }
        if (getPluginStatus(222)) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.FLOW_BELONG_STAFF, 1, "", R.mipmap.img_plugin_flow, 1, LanguageManager.getString("cash_ownership"), ""));
        }
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_KEYBOARD_TYPE, 1, "", R.mipmap.plugin_keyboard_mode, 1, LanguageManager.getString("option_searchKeyboardMode"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_BELOW_PURCHASE, 1, "", R.mipmap.less_than_price_tip, 1, LanguageManager.getString("option_lessThanPriceTip"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRODUCT_SEARCH_TYPE, 1, "", R.mipmap.plugin_search_mode, 1, LanguageManager.getString("option_searchShowMode"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRODUCT_COLOR_SORT_TYPE, 1, "", R.mipmap.plugin_product_color_sort_type, 1, LanguageManager.getString("product_details_display_mode"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_LANGUAGE_TYPE, 1, "", R.mipmap.plugin_language, 1, LanguageManager.getString("option_language"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PRINTER_SETTING, 1, "", R.mipmap.plugin_printer, 1, LanguageManager.getString("option_printSet"), ""));
        if (AppTypeUtils.isForeign()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_DEFAULT_TAX_INCLUDED, 1, "", R.mipmap.plugin_tax, 1, LanguageManager.getString("option_default_tax"), ""));
        }
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_TEXT_FONT_SIZE, 1, "", R.mipmap.plugin_font_size, 1, LanguageManager.getString("option_setFont"), ""));
        if (!AppTypeUtils.isForeign() && getInstance().getPluginStatus(179)) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_AUTO_SET_ATTRIBUTE, 1, "", R.mipmap.plugin_auto_attr, 1, LanguageManager.getString("option_autoSetProperty"), ""));
        }
        if (!AppTypeUtils.isForeign()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PURCHASE_DISCOUNT, 1, "", R.mipmap.plugin_purchase_discount, 1, LanguageManager.getString("public_purchase_discount"), ""));
        }
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_CART_SWITCH_CUSTOMER, 1, "", R.mipmap.plugin_cart_set, 1, LanguageManager.getString("public_cart_refresh_setting"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_SHOW_PRICE_MODE, 1, "", R.mipmap.plugin_show_price, 1, LanguageManager.getString("public_show_price_mode"), ""));
        if (!App.isForeign()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_PDA_MODE, 1, "", R.mipmap.plugin_pda, 1, LanguageManager.getString("options_pda_mode"), ""));
        }
        if (SplitScreenHelper.INSTANCE.getSplit()) {
            localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_SPLIT_MODE, 1, "", R.mipmap.icon_split, 1, LanguageManager.getString("split_screen_mode"), ""));
        }
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_RECOVER_ORDER, 1, "", R.mipmap.icon_recover, 1, LanguageManager.getString("recover_pending_order"), ""));
        localPluginList.add(new Plugin(Plugin.LOCAL_ID, Plugin.ID_IMAGE_UPLOAD, 1, "", R.mipmap.img_upload, 1, LanguageManager.getString("list_of_images_to_be_uploaded"), ""));
        return localPluginList;
    }

    /**
     * Order: local entries, then enabled server plugins with local settings, then those with only
     * web settings, then the remaining enabled plugins. removeAll works on the same plugin objects
     * placed earlier, so each enabled plugin appears once.
     */
    public List<Plugin> getSortLocalTopPlugins() {
        List<Plugin> sortLocalTopPlugins = getEnablePlugins();
        List<Plugin> newSortLocalTopPlugins = new ArrayList<>();
        newSortLocalTopPlugins.addAll(getLocalPluginList());
        for (Plugin plugin : sortLocalTopPlugins) {
            if (!plugin.isLocalCreatePlugin() && plugin.localSettingEnable()) {
                newSortLocalTopPlugins.add(plugin);
            }
        }
        for (Plugin plugin : sortLocalTopPlugins) {
            if (!plugin.isLocalCreatePlugin() && !plugin.localSettingEnable() && plugin.isWebSettingEnable()) {
                newSortLocalTopPlugins.add(plugin);
            }
        }
        sortLocalTopPlugins.removeAll(newSortLocalTopPlugins);
        newSortLocalTopPlugins.addAll(sortLocalTopPlugins);
        return newSortLocalTopPlugins;
    }

    public void setBarcodeLabelTemplateList(List<BarcodeLabelTemplate> list) {
        barcodeLabelTemplateList = list;
    }

    public List<BarcodeLabelTemplate> getBarcodeLabelTemplateList() {
        return barcodeLabelTemplateList;
    }

    /**
     * Order id 1 checks pre-sell and 2 checks pre-buy; any other id gives false.
     */
    public boolean checkAdvanceOrder(int orderId) {
        if (orderId == 1 && getPerSell() || (orderId == 2 && getPerBuy())) {
            return true;
        }
        return false;
    }

    /**
     * An empty plugin 189 setting makes Gson return null, so callers must handle a null result.
     */
    public PlaceOrderControl getPlaceOrderControl() {
        String setting = getPluginSettingString(189);
        return gson.fromJson(setting, new TypeToken<PlaceOrderControl>() {
        }.getType());
    }

    /**
     * Never returns null; a missing plugin 101 setting gives an empty list.
     */
    public List<String> getTransportWays() {
        String setting = getPluginSettingString(101);
        List<String> transportWays = gson.fromJson(setting, new TypeToken<ArrayList<String>>() {
        }.getType());
        return transportWays == null ? new ArrayList<>() : transportWays;
    }

    /**
     * Returns the V2 entry only when it has a non-empty URL. Any exception, such as a null setting
     * or a missing version, is swallowed and gives null.
     */
    public V2 getHelpCenterUrl() {
        Plugin plugin = getPlugin(171);
        if (plugin != null) {
            try {
                HelpCenterBean helpCenter = JsonUtils.getInstance().json2Object(plugin.getSetting().toString(), HelpCenterBean.class);
                if (helpCenter != null) {
                    V2 v2 = helpCenter.getVersion().getV2();
                    if (v2 != null && !TextUtils.isEmpty(v2.getUrl())) {
                        return v2;
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    public boolean useFlutterCashDesk() {
        return useFlutterCashDesk(false);
    }

    // isAdd is not taken into account
    public boolean useFlutterCashDesk(boolean isAdd) {
        // Requires plugin 130 enabled and the config's Flutter cashier flag.
        boolean inStatus = getPluginStatus(130);
        return inStatus && getConfig().isFlutterCashier();
    }

    /**
     * Checks the stored tag first and otherwise maps the locale from UpdateLangUtil through
     * getLanguageByLocale.
     */
    public String getFlutterLanguage() {
        String tagLanguage = MMKVHelper.INSTANCE.getFlutterLanguageTag();
        if (!TextUtils.isEmpty(tagLanguage)) {
            return tagLanguage;
        }
        return getLanguageByLocale(UpdateLangUtil.getLocalLanguage());
    }

    /**
     * Only computes and returns a code from the system locale; it stores nothing. Unlike
     * getLanguageByLocale it also knows hu, ignores test mode and pl, and returns an empty string
     * when no language matches.
     */
    public String setFlutterSystemLang() {
        String channelLanguage = Locale.getDefault().getLanguage(); //默认是系统语言
        String channelLanguageCountry = Locale.getDefault().getCountry(); //默认是系统语言
        String language = "";
        if (TextUtils.equals(channelLanguage, Locale.SIMPLIFIED_CHINESE.getLanguage()) && TextUtils.equals(channelLanguageCountry, Locale.SIMPLIFIED_CHINESE.getCountry())) {
            language = "chs";
        } else if (TextUtils.equals(channelLanguage, Locale.TRADITIONAL_CHINESE.getLanguage()) && TextUtils.equals(Locale.TRADITIONAL_CHINESE.getCountry(), channelLanguageCountry)) {
            language = "cht";
        } else if (TextUtils.equals(channelLanguage, Locale.ENGLISH.getLanguage())) {
            language = "en";
        } else if (TextUtils.equals(channelLanguage, Locale.FRANCE.getLanguage())) {
            language = "fr";
        } else if (TextUtils.equals(channelLanguage, Locale.ITALIAN.getLanguage())) {
            language = "it";
        } else if ("es".equals(channelLanguage)) {
            language = "es";
        } else if (TextUtils.equals(channelLanguage, Locale.GERMANY.getLanguage())) {
            language = "de";
        } else if ("pt".equals(channelLanguage)) {
            language = "pt";
        } else if ("tr".equals(channelLanguage)) {
            language = "tr";
        } else if ("hu".equals(channelLanguage)) {
            language = "hu";
        }
        return language;
    }

    /**
     * Requires a transfer order and the stored transfer-purchase flag.
     */
    public boolean getTransferPurchaseEnable() {
        return Shopcart.getInstance().current().isTransferOrder() && MMKVHelper.INSTANCE.getTransferPurchaseEnable();
    }

    /**
     * Expects keys "1" to "n", where n is the number of keys. Example: {"1":"A","2":"B"} gives
     * tags 1:A and 2:B. A gap such as {"1":"A","3":"B"} throws and gives an empty list.
     */
    public List<Tag> getOrderTags() {
        String tagPluginSetting = getPluginSettingString(182);
        try {
            JSONObject setting = new JSONObject(tagPluginSetting);
            List<Tag> tags = new ArrayList<>(setting.length());
            for (int i = 1; i <= setting.length(); i++) {
                Tag tag = new Tag(i, setting.getString(String.valueOf(i)));
                tags.add(tag);
            }
            return tags;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public boolean isNeedBackToMain() {
        return isNeedBackToMain;
    }

    public void setNeedBackToMain(boolean needBackToMain) {
        isNeedBackToMain = needBackToMain;
    }

    /**
     * Maps an order type to a print mode string. Type 6 depends on single ("18" or "19"); types 2,
     * 7 and 8 are fixed; every other type gives "1".
     */
    public String transPrintMode(int type, boolean single) {
        String index = "";
        switch (type) {
            case 6:
                index = single ? "18" : "19";
                break;
            case 2:
                index = "9";
                break;
            case 7:
                index = "8";
                break;
            case 8:
                index = "11";
                break;
            default:
                index = "1";
                break;
        }
        return index;
    }

    /**
     * Each of these attribute getters pairs an alias key with a details key for getAttr.
     */
    public Tuple2<String, List<AttrDetail>> getCustomerCat1Attr() {
        return getAttr("client.cat1", "client_cat1");
    }

    public Tuple2<String, List<AttrDetail>> getCustomerCat2Attr() {
        return getAttr("client.cat2", "client_cat2");
    }

    public Tuple2<String, List<AttrDetail>> getCustomerCat3Attr() {
        return getAttr("client.cat3", "client_cat3");
    }

    public Tuple2<String, List<AttrDetail>> getCustomerCat4Attr() {
        return getAttr("client.cat4", "client_cat4");
    }

    public Tuple2<String, List<AttrDetail>> getSupplierCat1Attr() {
        return getAttr("supplier.cat1", "supplier_cat1");
    }

    public Tuple2<String, List<AttrDetail>> getSupplierCat2Attr() {
        return getAttr("supplier.cat2", "supplier_cat2");
    }

    public Tuple2<String, List<AttrDetail>> getSupplierCat3Attr() {
        return getAttr("supplier.cat3", "supplier_cat3");
    }

    public Tuple2<String, List<AttrDetail>> getSupplierCat4Attr() {
        return getAttr("supplier.cat4", "supplier_cat4");
    }

    public Tuple2<String, List<AttrDetail>> getProductBrandAttr() {
        return getAttr("goods.brand", "brand");
    }

    public Tuple2<String, List<AttrDetail>> getProductYearAttr() {
        return getAttr("goods.year", "year");
    }

    public Tuple2<String, List<AttrDetail>> getProductSeasonAttr() {
        return getAttr("goods.season", "season");
    }

    /**
     * Converts each category detail id to a Long, keeping the details' order.
     */
    public List<Long> getProductCategoryIdList() {
        List<Long> list = new ArrayList<>();
        List<AttrDetail> categoryAttrList = getProductCategoryAttrList();
        for (AttrDetail detail : categoryAttrList) {
            list.add(Long.valueOf(detail.getId()));
        }
        return list;
    }

    public List<AttrDetail> getProductCategoryAttrList() {
        return getAttr("goods.category", "category")._2;
    }

    /**
     * The display name defaults to the attribute key and is replaced by the first matching alias.
     * The detail list comes from the stored details map and is null when the key is absent.
     */
    private Tuple2<String, List<AttrDetail>> getAttr(final String attr, final String detail) {
        List<AttrAlias> alias = MMKVHelper.INSTANCE.getAttrAlias();
        Map<String, List<AttrDetail>> details = MMKVHelper.INSTANCE.getAttrDetails();
        String aliasValue = attr;
        for (AttrAlias a : alias) {
            if (a.getAttr().equals(attr)) {
                aliasValue = a.getAlias();
                break;
            }
        }
        List<AttrDetail> detailList = details.get(detail);
        return new Tuple2<>(aliasValue, detailList);
    }

    public List<Tuple2<Long, String>> getProductFilterColorList() {
        return productFilterColorList;
    }

    public void setProductFilterColorList(List<Tuple2<Long, String>> productFilterColorList) {
        this.productFilterColorList = productFilterColorList;
    }

    public List<Tuple2<Long, String>> getProductFilterSizeList() {
        return productFilterSizeList;
    }

    public void setProductFilterSizeList(List<Tuple2<Long, String>> productFilterSizeList) {
        this.productFilterSizeList = productFilterSizeList;
    }

    public Map<String, Map<String, Map<String, String>>> getProductStockMap() {
        return productStockMap;
    }

    /**
     * Collects local shops whose id is in any of the config's goods groups. Each shop is added
     * once even if it belongs to several groups. An empty or missing group map gives an empty
     * list.
     */
    public List<Shop> getSameProductGroupShops(){
        getConfig().getShopId();
        List<Shop> list=new ArrayList<>();
        Map<Long,List<Long>> map=getConfig().getGoodsGroupIdShopIds();
        if(map!=null && map.size()>0){
            List<Long> ids=getConfig().getGoodsGroupIds();
            for(Long id : ids){
                List<Long> shopIds= map.get(id);
                if(shopIds!=null && shopIds.size()>0){
                    List<Shop> localShop=getShops();
                    for(Shop shop:localShop){
                        if(shopIds.contains(shop.getId()) && (list.contains(shop)==false)){
                            list.add(shop);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Warehouse ids of the group's shops; the set removes repeats when shops share a warehouse.
     */
    public Set<Long> getSameProductGroupWarehouseId(){
        Set<Long> ids=new HashSet<>();
        List<Shop> list=getSameProductGroupShops();
        if(list.size()>0){
            for(Shop shop : list){
                ids.add(shop.getWarehouseId());
            }
        }
        return ids;
    }

    /**
     * Adds the current shop's warehouse when that shop is in a group, plus the warehouses of group
     * shops listed in the show-stock permission. Shop ids are compared as strings. Example:
     * permission ["7"] adds shop 7's warehouse.
     */
    public Set<Long> getShowStockWarehousedList(){
        Set<Long> warehouseIds=new HashSet<>();
        List<Shop> groupShops=getSameProductGroupShops();
        for(Shop shop : groupShops){
            if(shop.getId()==getInstance().getConfig().getShopId()){
                warehouseIds.add(shop.getWarehouseId());
            }
        }
        List<String> shops=ConfigCenterManager.INSTANCE.getPermission().getShowStockShopList();
        if(groupShops.size()>0){
            for(Shop shop : groupShops){
                if(shops.contains(String.valueOf(shop.getId()))){
                    warehouseIds.add(shop.getWarehouseId());
                }
            }
        }
        return warehouseIds;
    }

    /**
     * Either plugin 135 or plugin 188 being on is enough.
     */
    public boolean isShowVipSelect(){
        return DataManager.getInstance().getPluginStatus(135)
                || DataManager.getInstance().getPluginStatus(188);
    }

}
