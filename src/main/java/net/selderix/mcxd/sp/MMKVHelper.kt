/*
 * Stores app settings and cached startup data in MMKV key-value stores, and moves values out of an
 * older SharedPreferences file into them. Two MMKV stores are used: a device-wide one opened when
 * the object loads, and a per-port one that switchPortMMKV must open before any port-scoped
 * accessor runs. Objects are turned into JSON before encoding, and when read they are parsed with
 * a TypeToken, using an empty JSON literal as the default. Several startup values are also held in
 * startUpMap so repeated reads skip parsing. Legacy keys found in the old preferences are read
 * once, written to MMKV and then deleted.
 */
package net.selderix.mcxd.sp

import android.content.Context
import android.text.TextUtils

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin
import com.solriro.zennelia.common.kotlinExtend.then
import com.solriro.zennelia.common.utils.FileUtils
import com.solriro.zennelia.common.utils.L
import com.tencent.mmkv.MMKV

import java.io.File
import java.lang.reflect.Type
import java.util.Calendar
import java.util.HashMap

import kotlin.jvm.JvmStatic

import net.selderix.mcxd.App
import net.selderix.mcxd.SDKHelper
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Activity
import net.selderix.mcxd.bean.AttrAlias
import net.selderix.mcxd.bean.AttrDetail
import net.selderix.mcxd.bean.CashWarningSetting
import net.selderix.mcxd.bean.Category
import net.selderix.mcxd.bean.Config
import net.selderix.mcxd.bean.CustomCategory
import net.selderix.mcxd.bean.Guest
import net.selderix.mcxd.bean.LocalPort
import net.selderix.mcxd.bean.MicroCompany
import net.selderix.mcxd.bean.Notification
import net.selderix.mcxd.bean.OrderDetail
import net.selderix.mcxd.bean.Payment
import net.selderix.mcxd.bean.PointRule
import net.selderix.mcxd.bean.Shop
import net.selderix.mcxd.bean.SkuInfo
import net.selderix.mcxd.bean.Staff
import net.selderix.mcxd.bean.StartupInfo
import net.selderix.mcxd.bean.UploadLanguageBean
import net.selderix.mcxd.bean.Version
import net.selderix.mcxd.bean.response.ReductionResult
import net.selderix.mcxd.dao.Product
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.ui.module.drawer.DrawerBean
import net.selderix.mcxd.ui.module.drawer.DrawerFilterSelectedBean
import net.selderix.mcxd.util.AndroidUtil
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.SPUtils

import org.jetbrains.anko.runOnUiThread

/**
 * A Kotlin object, so one instance holds both stores and the memory cache for the whole process.
 * Its property initializers run on first access, which requires App.getContext() to be usable by
 * then.
 */
@Suppress("MemberVisibilityCanBePrivate")
object MMKVHelper {

    /**
     * Device-wide store shared by every port. Keys kept here survive switchPortMMKV unchanged.
     */
    private var globalMMKV: MMKV = MMKV.mmkvWithID("zennelia.global")
    /**
     * Per-port store. It is lateinit, so any accessor that reads it before switchPortMMKV runs
     * throws UninitializedPropertyAccessException. It is reassigned on every switch, which means
     * earlier writes stay in the previous port's file.
     */
    private lateinit var portMMKV: MMKV

    /**
     * Legacy preferences file, read only by the OldData helpers and the migration paths in
     * getCurrentOrderId and getPluginEnable.
     */
    private var oldSp = App.getContext().getSharedPreferences("zennelia", Context.MODE_PRIVATE)
    /**
     * Wrapper used for objectToJson and json2Object. Parsing that needs a TypeToken goes through
     * JsonUtils.getGson() instead.
     */
    val gson = JsonUtils.getInstance()


    //启动数据的内存缓存
    var startUpMap: MutableMap<String, Any> = mutableMapOf()

    //待翻译的key
    var languageKeySet: MutableSet<UploadLanguageBean> = mutableSetOf()


    /**
     * Port-scoped flag that reads false until setBindLogin has written it for the current port.
     */
    fun getBindLogin(): Boolean {
        return portMMKV.decodeBool("common_bind_login", false)
    }

    fun setBindLogin(bind: Boolean) {
        portMMKV.encode("common_bind_login", bind)
    }

    /**
     * 是否开启debug模式
     */
    fun getBuglyDevelopment(): Boolean =
        globalMMKV.decodeBool("common_is_bugly_development", false)

    /**
     * Writes the flag before calling SDKHelper, so anything SDKHelper reads from this key already
     * sees the new value.
     */
    fun setBuglyDevelopment(debug: Boolean) {
        globalMMKV.encode("common_is_bugly_development", debug)
        SDKHelper.setBuglyDevelopment()
    }

    fun getLoginDemo(): Boolean {
        return globalMMKV.decodeBool("common_login_by_demo_shop", false)
    }

    fun setLoginDemo(demo: Boolean) {
        globalMMKV.encode("common_login_by_demo_shop", demo)
    }

    /**
     * Returns the cached map when startUpMap has one. Otherwise it parses the port store without
     * filling the cache, so every later call parses again until setPlugins runs.
     */
    fun getPlugins(): Map<Int, Plugin> {
        val localStartBean = startUpMap["startup_plugin"]
        // The stored default is "[]" while the target type is a map, so this fallback works only
        // if the key has been written by setPlugins.
        val listBusinessQueryAllNew: Map<Int, Plugin> = if (localStartBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString("startup_plugin", "[]"),
                object : TypeToken<Map<Int, Plugin>>() {}.type
            )
        } else {
            // An unchecked cast. It holds only while this cache key is written solely by
            // setPlugins, which stores a Map<Int, Plugin>.
            localStartBean as Map<Int, Plugin>
        }
        return listBusinessQueryAllNew
    }

    /**
     * Turns each Plugin into a generic map by serializing it to JSON and parsing it back with the
     * fix-map Gson from GsonFactoryKotlin. The order follows the values of getPlugins.
     */
    fun getPluginsList(): List<Map<String, *>> {
        val list: MutableList<Map<String, *>> = mutableListOf()
        getPlugins().values.forEach {
            // A new TypeToken subclass instance is created on every iteration. The resulting type
            // is the same each time.
            val type: Type = object : TypeToken<Map<String, Any?>?>() { }.type
            list.add(GsonFactoryKotlin.createGsonFixMap().fromJson(gson.objectToJson(it), type))
        }
        return list
    }

    /**
     * Writes the memory cache first and the store second, both with the same map. As a result
     * getPlugins returns the same data before and after a process restart.
     */
    fun setPlugins(plugins: Map<Int, Plugin>) {
        startUpMap["startup_plugin"] = plugins
        portMMKV.encode("startup_plugin", gson.objectToJson(plugins))
    }

    fun setNeedDeviceLogin(isNeed: Boolean) {
        globalMMKV.encode("common_is_need_device_login", isNeed)
    }

    fun isNeedDeviceLogin(): Boolean {
        // Defaults to true, so a fresh install asks for device login until
        // setNeedDeviceLogin(false) is stored.
        return globalMMKV.decodeBool("common_is_need_device_login", true)
    }

    fun setBindPhone(phone: String) {
        globalMMKV.encode("bind_phone", phone)
    }

    fun getBindPhone(): String {
        // Returns a fixed placeholder text when no phone has been bound, never an empty string.
        // Callers that need to detect the unbound state must compare against that text.
        return globalMMKV.decodeString("bind_phone", "未绑定手机号码")
    }

    /**
     * Bound ports are kept in the global store as one JSON map. Every change rewrites the whole
     * map.
     */
    fun setBindPorts(ports: Map<String, LocalPort>) {
        globalMMKV.encode("bind_port", gson.objectToJson(ports))
    }

    fun getBindPorts(): Map<String, LocalPort> {
        // An absent key parses "{}" and gives an empty map.
        return JsonUtils.getGson().fromJson(
            globalMMKV.decodeString("bind_port", "{}"),
            object : TypeToken<MutableMap<String, LocalPort>>() {}.type
        )
    }

    fun clearAllBindPorts() {
        // Deletes the key from the global store. The next getBindPorts then returns an empty map.
        removeKey("bind_port", false)
    }

    fun removeKey(key: String, isPort: Boolean) {
        // isPort picks the per-port store when true and the global store when false.
        getMMkv(isPort).removeValueForKey(key)
    }

    fun getEnvironment(): String {
        // Returns "production" until setEnvironment stores another value.
        return globalMMKV.decodeString(
            "common_environment", "production"
        )
    }

    fun setEnvironment(environment: String) {
        globalMMKV.encode("common_environment", environment)
    }

    /**
     * Updates both the cache and the port store, the same pattern used by setPlugins.
     */
    fun setConfig(config: Config) {
        startUpMap["startup_config"] = config
        portMMKV.encode("startup_config", gson.objectToJson(config))
    }

    fun setBaseUrl(baseUrl: String) {
        globalMMKV.encode("common_base_url", baseUrl)
    }

    fun getBaseUrl(): String {
        // Global value. The literal default applies until setBaseUrl is called.
        return globalMMKV.decodeString("common_base_url", "https://api.store.example/index.php/")
    }

    fun getConfig(): Config {
        // Prefers the cached Config. Otherwise it parses the stored JSON, or "{}" when nothing is
        // stored, without caching the result.
        val localStartBean = startUpMap["startup_config"]
        val configBean =
            localStartBean ?: gson.json2Object(
                portMMKV.decodeString(
                    "startup_config", "{}"
                ), Config::class.java
            )
        // The cast fails if json2Object returns null for the stored text.
        return configBean as Config
    }

    fun getConfigString(): String {
        // Returns the raw stored JSON and ignores the memory cache, so a Config placed only in
        // startUpMap is not reflected here.
        return portMMKV.decodeString("startup_config", "{}")
    }

    /**
     * Not cached; getVersion parses the port store on every call.
     */
    fun setVersion(version: Version) {
        portMMKV.encode("startup_version", gson.objectToJson(version))
    }

    fun getVersion(): Version? {
        return gson.json2Object(
            portMMKV.decodeString(
                "startup_version", "{}"
            ), Version::class.java
        )
    }

    fun setShops(shops: List<Shop>) {
        // Cached as well as stored, so getShops serves later reads from memory.
        startUpMap["startup_shops"] = shops
        portMMKV.encode(
            "startup_shops", gson.objectToJson(shops)
        )
    }

    fun getShops(): List<Shop> {
        // An absent cache entry falls back to parsing; an absent stored value parses "[]" into an
        // empty list.
        val shopBean = startUpMap["startup_shops"]
        val listShops: List<Shop> = if (shopBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_shops", "[]"
                ), object : TypeToken<List<Shop>?>() {}.type
            )
        } else {
            shopBean as List<Shop>
        }
        return listShops
    }

    fun setAttrDetails(map: Map<String, List<AttrDetail>>) {
        portMMKV.encode(
            "startup_attr_detail", gson.objectToJson(map)
        )
    }

    /**
     * Not cached; the port store is parsed on every call.
     */
    fun getAttrDetails(): Map<String, List<AttrDetail>> {
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString(
                "startup_attr_detail", "[]"
            ),
            object : TypeToken<Map<String, List<AttrDetail>>?>() {}.type
        )
    }

    fun setWareHouseIds(list: List<Long>) {
        portMMKV.encode("startup_warehouse_ids", gson.objectToJson(list))
    }

    /**
     * An absent key parses "[]" into an empty list.
     */
    fun getWareHouseIds(): List<Long> {
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString(
                "startup_warehouse_ids", "[]"
            ), object : TypeToken<MutableList<Long>?>() {}.type
        )
    }

    fun getSizeGroups(): List<List<String>> {
        // Same read-through pattern as getShops, with saveSizeGroups as the only writer of this
        // cache key.
        val groupBean = startUpMap["startup_size_groups"]
        val listSizeGroups: List<List<String>> = if (groupBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_size_groups", "[]"
                ), object : TypeToken<MutableList<List<String>>?>() {}.type
            )
        } else {
            groupBean as MutableList<List<String>>
        }
        return listSizeGroups
    }

    fun getAppendSizeGroups(): List<String> {
        // Each inner list becomes one string made by AndroidUtil.arrayToString with "," as the
        // separator. The result keeps the outer order and is empty when there are no groups.
        val list = getSizeGroups()
        val sizeGroups = mutableListOf<String>()
        if (list.isNotEmpty()) {
            for (sizeArray in list) {
                val s = AndroidUtil.arrayToString(sizeArray, ",")
                sizeGroups.add(s)
            }
        }
        return sizeGroups

    }

    fun saveSizeGroups(list: List<List<String>>) {
        // Caches and stores the nested list in the same call, so the two copies match.
        startUpMap["startup_size_groups"] = list
        portMMKV.encode("startup_size_groups", gson.objectToJson(list))
    }


    fun setMoreWareHouse(more: Boolean) {
        portMMKV.encode("startup_more_warehouse", more)
    }

    fun isMoreWareHouse(): Boolean {
        // MMKV's decodeBool without a default returns false for an absent key.
        return portMMKV.decodeBool("startup_more_warehouse")
    }


    fun setStaffs(staffs: List<Staff>) {
        // The cache and store are written together, so getStaffs sees the new list right away.
        startUpMap["startup_staffs"] = staffs
        portMMKV.encode("startup_staffs", gson.objectToJson(staffs))
    }

    fun getStaffs(): List<Staff> {
        // Reads the cache first and falls back to parsing "[]" when nothing is stored.
        val staffBean = startUpMap["startup_staffs"]
        val sizeStaffs: List<Staff> = if (staffBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_staffs", "[]"
                ), object : TypeToken<List<Staff>?>() {}.type
            )
        } else {
            staffBean as List<Staff>
        }
        return sizeStaffs
    }

    fun setPayments(payments: List<Payment>) {
        // Cached and stored. getAggregatePay reads a different key and is not affected.
        startUpMap["startup_payment"] = payments
        portMMKV.encode(
            "startup_payment", gson.objectToJson(payments)
        )
    }

    fun getPayments(): List<Payment> {
        // An absent key parses "[]" into an empty list.
        val localStartBean = startUpMap["startup_payment"]
        val listPayment: List<Payment> = if (localStartBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_payment", "[]"
                ), object : TypeToken<List<Payment>?>() {}.type
            )
        } else {
            localStartBean as List<Payment>
        }
        return listPayment
    }

    fun setAggregatePay(payments: List<Payment>) {
        // Kept apart from the startup payments and never cached.
        portMMKV.encode(
            "pay_aggregate_payment", gson.objectToJson(payments)
        )
    }


    fun getAggregatePay(): List<Payment> {
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString(
                "pay_aggregate_payment", "[]"
            ), object : TypeToken<List<Payment>?>() {}.type
        )
    }

    fun setCategories(categories: List<Category>) {
        // Cached and stored together; the cache is dropped only by clearAll(true).
        startUpMap["startup_category"] = categories
        portMMKV.encode(
            "startup_category", gson.objectToJson(categories)
        )
    }

    fun getCategories(): List<Category> {
        // Read-through: cache first, then the stored JSON, then "[]".
        val localStartBean = startUpMap["startup_category"]
        val listCategory: List<Category> = if (localStartBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_category", "[]"
                ), object : TypeToken<List<Category>?>() {}.type
            )
        } else {
            localStartBean as List<Category>
        }
        return listCategory
    }

    fun setCustomCategories(categories: List<CustomCategory>) {
        // Same pattern as setCategories, under a separate key.
        startUpMap["startup_custom_category"] = categories
        portMMKV.encode(
            "startup_custom_category", gson.objectToJson(categories)
        )
    }

    fun getCustomCategories(): List<CustomCategory> {
        // An absent key parses "[]" into an empty list.
        val listBean = startUpMap["startup_custom_category"]
        val listCustomCategory: List<CustomCategory> = if (listBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_custom_category", "[]"
                ), object : TypeToken<List<CustomCategory>?>() {}.type
            )
        } else {
            listBean as List<CustomCategory>
        }
        return listCustomCategory

    }

    fun setNotifications(notifications: List<Notification>) {
        // Cached and stored together.
        startUpMap["startup_notification"] = notifications
        portMMKV.encode(
            "startup_notification", gson.objectToJson(notifications)
        )
    }

    fun getNotifications(): List<Notification> {
        // Falls back to parsing "[]" when neither the cache nor the store has a value.
        val localBean = startUpMap["startup_notification"]
        val listNotification: List<Notification> = if (localBean == null) {
            JsonUtils.getGson().fromJson(
                portMMKV.decodeString(
                    "startup_notification", "[]"
                ), object : TypeToken<List<Notification>?>() {}.type
            )
        } else {
            localBean as List<Notification>
        }
        return listNotification
    }

    fun setGuest(guest: Guest) {
        // Not cached; getGuest parses on every call.
        portMMKV.encode("startup_guest", gson.objectToJson(guest))
    }

    fun getGuest(): Guest? {
        // With nothing stored, the input is "{}", so the result depends on json2Object's handling
        // of an empty object.
        return gson.json2Object(
            portMMKV.decodeString(
                "startup_guest",
                "{}"
            ), Guest::class.java
        )
    }

    fun setActivity(activity: Activity) {
        // Cached and stored together, like setConfig.
        startUpMap["startup_activity"] = activity
        portMMKV.encode("startup_activity", gson.objectToJson(activity))
    }

    fun getActivity(): Activity {
        // Prefers the cache and otherwise parses the stored JSON or "{}". The cast below fails if
        // parsing yields null.
        val localBean = startUpMap["startup_activity"]
        val activityBean =
            localBean ?: gson.json2Object(
                portMMKV.decodeString(
                    "startup_activity", "{}"
                ), Activity::class.java
            )
        return activityBean as Activity
    }

    fun setAttrAlias(list: List<AttrAlias>) {
        // Not cached; getAttrAlias parses the stored list on every call.
        portMMKV.encode("startup_attr_alias", gson.objectToJson(list))
    }

    fun getAttrAlias(): List<AttrAlias> {
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString(
                "startup_attr_alias", "[]"
            ), object : TypeToken<List<AttrAlias>?>() {}.type
        )
    }

    /**
     * 关于[LocalPort]获取与删除元素的同步问题
     */
    fun deleteOtherPort(sign: String) {
        // Any exception thrown while posting the work is swallowed, so a failure leaves the bound
        // ports unchanged without any signal.
        try {
            val context: Context = App.getContext()
            // The read, remove and write run inside one block on the main thread. Calls made from
            // several threads therefore apply one after another instead of overwriting each
            // other's edits.
            context.runOnUiThread {
                val ports = getBindPorts().toMutableMap()
                // Removing a sign that is absent is a no-op, and the map is still written back.
                ports.remove(sign)
                setBindPorts(ports)
            }
        } catch (ignored: Exception) {

        }
    }

    fun saveAreaCodeInfo(map: Map<String, String>) {
        // The key includes the current language, so "en" gives "areaCode_en". Each language keeps
        // its own table.
        val language = DataManager.getInstance().getLanguage()
        globalMMKV.encode("areaCode_$language", gson.objectToJson(map))
    }

    fun getAreaCodeInfo(): Map<String, String>? {
        val language = DataManager.getInstance().getLanguage()
        // MMKV returns null for an absent key. TextUtils.isEmpty treats both null and "" as
        // missing, and the method then returns null.
        val json = globalMMKV.decodeString("areaCode_$language")
        return if (!TextUtils.isEmpty(json)) {
            JsonUtils.getGson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        } else null
    }

    fun saveCountryInfo(map: Map<String, String>) {
        // Keyed per language in the same way as the area codes, so "en" gives "country_en".
        val language = DataManager.getInstance().getLanguage()
        globalMMKV.encode("country_$language", gson.objectToJson(map))
    }

    fun getCountryInfo(): Map<String, String>? {
        // Returns null when nothing is stored for the current language.
        val language = DataManager.getInstance().getLanguage()
        val json = globalMMKV.decodeString("country_$language")
        return if (!TextUtils.isEmpty(json)) {
            JsonUtils.getGson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        } else null
    }

    // -------------------------------Order&Pay-----------------------------------------
    /** 设置机构模式Reload模式时候允许调用的接口key */
    fun setModeReloadKey(str: String) {
        // Global, so the value is shared across ports.
        globalMMKV.encode("mode_reload_key", str)
    }
    fun getModeReloadKey(): String {
        // An empty string means no key has been set.
        return globalMMKV.decodeString("mode_reload_key", "")
    }

    fun saveFullReduction(result: ReductionResult?) {
        // A null result removes the cached copy and stores "{}". getFullReduction then parses that
        // into an empty ReductionResult instead of reading stale data.
        if (result == null) {
            startUpMap.remove("startup_order_full_reduction")
            portMMKV.encode("startup_order_full_reduction", "{}")
        } else {
            startUpMap["startup_order_full_reduction"] = result
            portMMKV.encode(
                "startup_order_full_reduction", gson.objectToJson(result)
            )
        }
    }

    /**
     * 获取全局满减数据，返回[ReductionResult]
     * 如果没有则新建一个
     */
    fun getFullReduction(): ReductionResult {
        // A cached entry is used when present. Otherwise the stored JSON is parsed, and the result
        // is not put back into the cache.
        var data: ReductionResult? = null
        if (startUpMap.contains("startup_order_full_reduction")) {
            data = startUpMap["startup_order_full_reduction"] as ReductionResult
        }
        if (data == null) {
            // When nothing was ever saved, the input is "{}". Gson builds an object with default
            // fields from that rather than returning null, which the !! below relies on.
            data = JsonUtils.getGson().fromJson<ReductionResult>(portMMKV.decodeString("startup_order_full_reduction", "{}"),
                object : TypeToken<ReductionResult>() {}.type//  传入fromJson的是类型，所以必须TypeToken转类型
            )
        }
        return data!!
    }

    /** 当前订单id  */
    fun setCurrentOrderId(id: Long) {
        // Written to the port store. The legacy copy is handled only in getCurrentOrderId.
        portMMKV.encode("pay_current_order_id", id)
    }

    /** 当前订单id  */
    fun getCurrentOrderId(): Long {
        // Legacy migration: when the old preferences still hold the order-id key from Shopcart,
        // that value is returned, the old key is removed and the value is copied to MMKV. Later
        // calls read MMKV only.
        var orderId: Long = 0
        val key = Shopcart.getInstance().getCurrentOrderIdKey()
        // Checks the key Shopcart provides. getOldCurrentId reads the same key again itself.
        if (containsOldKey(key)) {
            orderId = getOldCurrentId()
            val order = Shopcart.getInstance().getCurrentOrderIdKey()
            // The old key is removed before the new value is written. A failure in between would
            // leave only the value held in memory.
            removeOldKey(order)
            setCurrentOrderId(orderId)
        } else {
            // Returns 0 when no order id is stored.
            orderId = portMMKV.decodeLong("pay_current_order_id", 0)
        }
        return orderId
    }

    fun setCartMD5(md5: String) {
        // Port-scoped, so each port keeps its own cart digest.
        portMMKV.encode(
            "pay_cart_data_md5", md5
        )
    }

    fun getCartMD5(): String {
        // An empty string means no digest has been stored.
        return portMMKV.decodeString("pay_cart_data_md5", "")
    }

    fun setOrderDetail(detail: OrderDetail) {
        portMMKV.encode("pay_detail", gson.objectToJson(detail))
    }

    fun getOrderDetail(): OrderDetail {
        // An absent key parses "{}".
        return gson.json2Object(
            portMMKV.decodeString("pay_detail", "{}"),
            OrderDetail::class.java
        )
    }

    fun clearOrderDetail() {
        // After removal, getOrderDetail parses "{}" again.
        portMMKV.removeValueForKey("pay_detail")
    }

    fun setOrderProductTax(tax: Double) {
        // Stored as the Double's toString text in the global store, so 0.5 is saved as "0.5".
        globalMMKV.encode("pay_order_product_tax", tax.toString())
    }

    fun getOrderProductTax(): String? {
        // MMKV returns null when the key is absent and "" after clearOrderProductTax.
        return globalMMKV.decodeString("pay_order_product_tax")
    }

    fun clearOrderProductTax() {
        // Writes an empty string instead of removing the key, so later reads return "" rather than
        // null.
        globalMMKV.encode("pay_order_product_tax", "")
    }

    fun setGoodsConflict(list: List<Product>) {
        portMMKV.encode("pay_goods_item_ref_conflict", gson.objectToJson(list))
    }

    fun getGoodsConflict(): List<Product> {
        // An absent key parses "[]" into an empty list.
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString(
                "pay_goods_item_ref_conflict", "[]"
            ),
            object : TypeToken<List<Product?>?>() {}.type
        )
    }

    fun setMaskToken(token: String) {
        // Port-scoped string; an empty string is returned when unset.
        portMMKV.encode("any_mask_token", token)
    }

    fun getMaskToken(): String {
        return portMMKV.decodeString("any_mask_token", "")
    }

    // -------------------------------version-----------------------------------------
    fun getVersionDialog(): String {
        // Global value. The literal default is returned until setVersionDialog stores a version
        // name.
        return globalMMKV.decodeString(
            "tips_version_dialog_tip", "2.74.4"
        )
    }

    fun setVersionDialog(versionName: String) {
        globalMMKV.encode("tips_version_dialog_tip", versionName)
    }

    fun getVersionHint(): Boolean {
        // Defaults to true, so the hint shows until it is switched off.
        return globalMMKV.decodeBool(
            "tips_show_version_hint", true
        )
    }

    fun setVersionHint(hint: Boolean) {
        globalMMKV.encode(
            "tips_show_version_hint", hint
        )
    }

    @Deprecated(message = "已废弃")
    fun getSaleSearchGoods2025(): Boolean {
        return portMMKV.decodeBool(
            "sale_search_goods_2025", false
        )
    }
    @Deprecated(message = "已废弃")
    fun setSaleSearchGoods2025(isFlutter: Boolean) {
        portMMKV.encode(
            "sale_search_goods_2025", isFlutter
        )
    }

    fun getLocalActivityVersion(): Int {
        // Returns -1 when no local activity version has been stored.
        return portMMKV.decodeInt(
            "any_local_activity_version", -1
        )
    }

    fun setLocalActivityVersion(version: Int) {
        portMMKV.encode(
            "any_local_activity_version", version
        )
    }


    // -------------------------------OldData-----------------------------------------
    fun containsOldKey(key: String): Boolean {
        // Checks presence only, so a stored default value still counts as present.
        return oldSp.contains(key)
    }

    fun getOldCurrentId(): Long {
        // Reads the key from Shopcart directly and does not use a key passed in by the caller.
        return oldSp.getLong(Shopcart.getInstance().getCurrentOrderIdKey(), 0)
    }

    fun removeOldKey(key: String) {
        // apply() writes to disk asynchronously. The in-memory preferences drop the key at once.
        val editor = oldSp.edit()
        editor.remove(key).apply()
    }

    fun getOldStartInfo(): Config {
        // The key is the upper-cased simple class name, so Config becomes "CONFIG".
        val configBeanModel: Config
        val simpleName =
            Config::class.java.simpleName
        val upperCase = simpleName.uppercase()
        configBeanModel = gson.json2Object(
            oldSp.getString(upperCase, "{}"), Config::class.java
        )
        return configBeanModel
    }

    fun removeOldStartInfo() {
        val simpleName =
            Config::class.java.simpleName
        // Same derivation as getOldStartInfo, so both use "CONFIG".
        val upperCase = simpleName.uppercase()
        removeOldKey(upperCase)
    }

    fun getOldVersionKey(): String {
        // Returns "" when the legacy "KEY" entry is missing or holds null.
        if (containsOldKey("KEY")) {
            return oldSp.getString("KEY", "") ?: ""
        }
        return ""
    }

    fun removeOldVersionKey() {
        removeOldKey("KEY")
    }

    fun getOldPluginEnable(key: String, b: Boolean): Boolean {
        // The b argument is returned when the key is absent.
        return oldSp.getBoolean(key, b)
    }

    /**
     * Migrates per plugin: id 7 checks legacy "PLUGIN_7". If that key is present, its value is
     * returned, the old key is deleted and the value is stored as "plugin_plugin_7" in the port
     * store.
     */
    fun getPluginEnable(id: Int, b: Boolean): Boolean {
        val key = "PLUGIN_$id"
        return if (containsOldKey(key)) {
            val old = getOldPluginEnable(key, b)
            removeOldKey(key)
            setPluginEnable(id, old)
            old
        } else {
            // After migration, or when there is no legacy key, the port store is read and b is the
            // default.
            portMMKV.decodeBool("plugin_plugin_$id", b)
        }
    }

    fun setPluginEnable(id: Int, enable: Boolean) {
        // Writes to the current port only, so each port keeps its own plugin switches.
        portMMKV.encode("plugin_plugin_$id", enable)
    }

    fun getAliNativeLogType(): String {
        return globalMMKV.decodeString("any_ali_native_log", "")
    }

    fun setAliNativeLogType(type: String) {
        globalMMKV.encode("any_ali_native_log", type)
    }

    fun setStartupInfo(startupInfo: StartupInfo) {
        // The whole StartupInfo is stored as one JSON string in the port store.
        portMMKV.encode("startup_info", gson.objectToJson(startupInfo))
    }

    fun getStartupInfoMap(): Map<String, Any> {
        val str = portMMKV.decodeString("startup_info", "{}")
        val type: Type = object : TypeToken<Map<String, Any>>() {}.type
        // Parsed into a generic map with the map-type Gson from GsonFactoryKotlin, not into
        // StartupInfo. An absent key gives an empty map.
        return GsonFactoryKotlin.createGsonMapTypeOriginal().fromJson(str, type)
    }

    fun setInventoryDetailUrl(url: String) {
        portMMKV.encode("startup_inventory_detail_url", url)
    }

    fun setInventoryPreviewUrl(url: String) {
        portMMKV.encode("startup_inventory_preview_url", url)
    }

    fun getInventoryDetailUrl(): String {
        // Uses no default, so an absent key comes back from MMKV as null.
        return portMMKV.decodeString("startup_inventory_detail_url")
    }

    fun getInventoryPreviewUrl(): String {
        return portMMKV.decodeString("startup_inventory_preview_url")
    }

    /**
     * 客户搜索方式
     */
    fun setCustomerSearchType(orderType: String, type: Int) {
        // Keyed per order type, so "sale" is stored as "any_customer_search_type_sale".
        portMMKV.encode("any_customer_search_type_$orderType", type)
    }

    fun getCustomerSearchType(orderType: String): Int {
        // MMKV's decodeInt without a default returns 0 for an absent key.
        return portMMKV.decodeInt("any_customer_search_type_$orderType")
    }
    /**
     * 留存搜索方式
     */
    fun setOrderSearchType(type: Int) {
        portMMKV.encode("any_order_search_type", type)
    }

    fun getOrderSearchType(): Int {
        // Port-scoped; returns 0 when unset.
        return portMMKV.decodeInt("any_order_search_type", 0)
    }

    fun setPackageType(type: Int) {
        portMMKV.encode("package_type", type)
    }

    fun getPackageType(): Int {
        return portMMKV.decodeInt("package_type", 0)
    }

    fun setTransferPurchaseEnable(show: Boolean) {
        portMMKV.encode("pay_transfer_order_purchase_price", show)
    }

    fun getTransferPurchaseEnable(): Boolean {
        // Port-scoped flag that defaults to false.
        return portMMKV.decodeBool("pay_transfer_order_purchase_price", false)
    }

    fun setTransferSalePriceChoice(index: Int) {
        portMMKV.encode("pay_transfer_order_sale_price", index)
    }

    fun getTransferSalePriceChoice(): Int {
        // Returns index 0 when no choice has been stored.
        return portMMKV.decodeInt("pay_transfer_order_sale_price", 0)
    }

    fun saveChooseDrawer(biKey: String, params: Map<String, DrawerFilterSelectedBean>) {
        // Stored in the user-setting object from DataCenterManager under one fixed key, not in
        // either MMKV store.
        DataCenterManager.getUserSettingObject()
            .set("drawer_order_list", JsonUtils.getInstance().objectToJson(params))
    }

    /**
     * Returns an empty mutable map when the stored string is null, empty or cannot be parsed.
     */
    fun getChooseDrawer(biKey: String): Map<String, DrawerFilterSelectedBean> {
        val sp: String? =
            DataCenterManager.getUserSettingObject().get("drawer_order_list")
        if (sp.isNullOrEmpty()) {
            return mutableMapOf()
        }
        return try {
            JsonUtils.getGson().fromJson(sp, object : TypeToken<Map<String, DrawerFilterSelectedBean>>() {}.type)
        } catch (e: Exception) {
            mutableMapOf()
        }
    }



    fun saveDrawerData(biKey: String, bean: DrawerBean) {
        // Returns without writing when biKey is empty, so no entry is kept under the bare prefix.
        if (biKey.isEmpty()) return
        portMMKV.encode("any_drawer_data_$biKey", JsonUtils.getGson().toJson(bean))
    }

    fun getDrawerData(biKey: String): DrawerBean {
        // Keyed per biKey. A missing or empty value gives a new default DrawerBean instead of
        // null.
        val json = portMMKV.decodeString("any_drawer_data_$biKey")
        if (json.isNullOrEmpty()) return DrawerBean()
        return JsonUtils.getInstance().json2Object<DrawerBean>(json, DrawerBean::class.java)
    }

    fun saveLocalTextOptions(biKey: String, selectKey: String, str: String) {
        // The key is the shared prefix followed by biKey and selectKey joined with "_". For
        // example, biKey "order" and selectKey "shop" give the prefix plus "order_shop".
        portMMKV.encode(MMKVExtra.AnyExtra.DRAWER_LOCAL_TEXT_OPTIONS + "${biKey}_${selectKey}", str)
    }

    fun getLocalTextOptions(biKey: String, selectKey: String): String {
        return portMMKV.decodeString(MMKVExtra.AnyExtra.DRAWER_LOCAL_TEXT_OPTIONS + "${biKey}_${selectKey}", "")
    }

    /**
     * 同意过隐私声明
     */
    fun readPrivacy() {
        // Stores the text "true". checkPrivacyStatus only tests for a non-empty string.
        globalMMKV.encode("privacy", "true")
    }

    /**
     * 是否同意过隐私协议
     */
    fun checkPrivacyStatus(): Boolean {
        // When App.isForeign() is true, the result is always true. Otherwise it is true only after
        // readPrivacy has stored a non-empty value.
        var show = false
        if (!App.isForeign()) {
            show = globalMMKV.decodeString(
                "privacy", ""
            ).length > 0
        } else {
            show = true
        }
        // Every call logs the result.
        L.i("是否同意过隐私协议 $show")
        return show
    }

    /**
     * 购物车是否为PDA模式
     */
    fun setPdaMode(b: Boolean) {
        portMMKV.encode("plugin_pda_cart_mode", b)
    }

    fun isPdaMode(): Boolean {
        // Uses the SharedPreferences-style getBoolean that MMKV implements. It reads the same key
        // that setPdaMode writes.
        return portMMKV.getBoolean("plugin_pda_cart_mode", false)
    }

    fun getSplitMode(): Int {
        // Defaults to 1. Because isSplitMode tests for 0, a fresh install is not in split mode.
        return globalMMKV.decodeInt("plugin_split_mode", 1)
    }

    fun setSplitMode(position: Int) {
        globalMMKV.encode("plugin_split_mode", position)
    }

    fun getBarCodeTip(): Boolean {
        return globalMMKV.decodeBool("tips_bar_code_tip", true)
    }

    /**
     * One-way: only false can be written through this setter, so the tip never returns once
     * dismissed.
     */
    fun setBarCodeTip() {
        globalMMKV.encode("tips_bar_code_tip", false)
    }

    fun getGoToShopCartTip(): Boolean {
        return globalMMKV.decodeBool("tips_go_to_shop_cart_tip", true)
    }

    /**
     * One-way switch to false, like setBarCodeTip.
     */
    fun setGoToShopCartTip() {
        globalMMKV.encode("tips_go_to_shop_cart_tip", false)
    }

    fun getInventoryTip(): Boolean {
        return globalMMKV.decodeBool("tips_inventory_tip", true)
    }

    fun setInventoryTip(show: Boolean) {
        // Unlike the two tips above, this one can be turned back on.
        globalMMKV.encode("tips_inventory_tip", show)
    }


    fun setFlutterLanguageTag(tag: String) {
        globalMMKV.encode("flutter_language_tag", tag)
    }

    fun getFlutterLanguageTag(): String {
        // An empty string means no tag has been stored.
        return globalMMKV.decodeString("flutter_language_tag", "")
    }

    fun setFlutterJournalOpen(open: Boolean) {
        globalMMKV.encode("any_journal_open", open)
    }

    fun isFlutterJournalOpen(): Boolean {
        // Global flag that defaults to false.
        return globalMMKV.decodeBool("any_journal_open", false)
    }

    fun setSearchCustomerDisable(checked: Boolean) {
        globalMMKV.encode("any_customer_search_disable", checked)
    }

    fun isSearchCustomerDisable(): Boolean {
        // Global flag that defaults to false.
        return globalMMKV.decodeBool("any_customer_search_disable", false)
    }

    fun isSplitMode(): Boolean {
        // True only when the stored split mode is 0.
        return getSplitMode() == 0
    }

    fun setLocalPortStr(str: String) {
        // Global value. getMMKVName uses it to name the port store, and isCurrentPort compares
        // against it.
        globalMMKV.encode("local_port_str", str)
    }

    fun getLocalPortStr(): String {
        return globalMMKV.decodeString("local_port_str", "")
    }

    fun getCurrentPortId(): String {
        // Read by getMMKVName, which removes the value once it has been used.
        return globalMMKV.decodeString("current_port_id", "")
    }

    fun removeCurrentPortId() {
        globalMMKV.remove("current_port_id")
    }

    fun setReadTag(id: String, isRead: Boolean) {
        // The id itself is the key in the global store, so ids must not collide with other global
        // keys.
        globalMMKV.encode(id, isRead)
    }

    fun isReadByTag(id: String?): Boolean {
        // A null id returns false without touching the store. An unset id also reads as false.
        return id?.let { globalMMKV.decodeBool(it) } ?: false
    }

    fun setTextFontSize(position: Int) {
        globalMMKV.encode("plugin_text_font_size", position)
    }

    fun getTextFontSize(): Int {
        // Returns 0 when no font size has been stored.
        return globalMMKV.decodeInt("plugin_text_font_size", 0)
    }

    /**
     * 设置APP锁屏生效时间（分钟）
     */
    fun setLockAppTime(minute: Int) {
        // Stores the value in minutes as given, with no range check.
        globalMMKV.encode("lock_app_effective_time", minute)
    }

    @JvmStatic
    fun getLockAppTime(): Int =
        globalMMKV.decodeInt("lock_app_effective_time")

    /**
     * 设置APP锁屏密码
     */
    fun setAppPassword(password: String?) {
        // A null or empty password stores "", which isAppPasswordEmpty reports as no password. Any
        // other input is stored as its FileUtils.md5 digest, never as plain text.
        if (TextUtils.isEmpty(password)) {
            globalMMKV.encode("app_pwd", "")
        } else {
            globalMMKV.encode(
                "app_pwd", FileUtils.md5(password)
            )
        }
    }

    /**
     * 判断锁屏密码是否等于空
     */
    @JvmStatic
    fun isAppPasswordEmpty(): Boolean {
        // True when the key is absent or holds "".
        return TextUtils.isEmpty(globalMMKV.decodeString("app_pwd"))
    }

    /**
     * 判断输入的密码是否跟锁屏密码一致
     */
    @JvmStatic
    fun validateAppPassword(password: String): Boolean {
        val keyPassword = globalMMKV.decodeString("app_pwd")
        // A missing key counts as a match. Otherwise the digest of the input must equal the stored
        // digest exactly.
        return keyPassword == null ||
                keyPassword == FileUtils.md5(password)
    }

    fun getLocalSetting(): String =
        portMMKV.decodeString("plugin_zennelia_local_setting", "")

    fun clearLocalSetting() {
        portMMKV.removeValueForKey("plugin_zennelia_local_setting")
    }

    fun getFlutterStaffCustomSetting(mapKey: HashMap<String, String>): Map<String, Any> {
        // Delegates to LocalSettingHelper; nothing is read from either MMKV store here.
        return LocalSettingHelper.getFlutterLocalSetting(mapKey)
    }

    fun saveFlutterStaffCustomSetting(mapKey: HashMap<String, Any>): Map<String, Any?> {
        return LocalSettingHelper.saveFlutterLocalSetting(mapKey)
    }

    fun getFlutterValue(mapKey: HashMap<String, String>): Map<String, String> {
        var map = HashMap<String, String>()
        // Reads through SPUtils, not MMKV, with "" as the default.
        var value = SPUtils.get(mapKey["key"], "")
        map["key"] = mapKey["key"].then("unknown key")
        map["value"] = value
        // The status is "1" when the value is empty or missing and "0" when a value was found.
        map["status"] = if (TextUtils.isEmpty(value)) "1" else "0"
        L.i("flutter存储数据 getFlutterValue ${map.toString()}")
        return map
    }

    fun saveFlutterKey(map: Map<String, String>): Map<String, String> {
        var result = HashMap<String, String>()
        // Commits through SPUtils, and the returned status is always "1".
        SPUtils.commit(map["key"], map["value"])
        result["status"] = "1"
        L.i("flutter存储数据 saveFlutterKey ${map.toString()} ${result.toString()}")
        return result
    }

    fun clearAll(isPort: Boolean) {
        // Only the memory cache is cleared, and only when isPort is true. Stored values stay and
        // are parsed again on the next read.
        if (isPort) {
            startUpMap.clear()
        }
    }

    fun setRoamInfo(list: List<SkuInfo>) {
        portMMKV.encode("pay_roam_info", gson.objectToJson(list))
    }

    fun getRoamInfo(): List<SkuInfo> {
        // An absent key parses "[]" into an empty list.
        return JsonUtils.getGson().fromJson(
            portMMKV.decodeString("pay_roam_info", "[]"),
            object : TypeToken<List<SkuInfo?>?>() {}.type
        )
    }

    fun setRoamCode(code: String) {
        portMMKV.encode("pay_roam_code", code)
    }

    fun getRoamCode(): String {
        // An empty string means no code has been stored.
        return portMMKV.decodeString("pay_roam_code", "")
    }

    fun setRoamStatus(roam: Boolean) {
        portMMKV.encode("pay_roam_status_key", roam)
    }

    fun getRoamStatus(): Boolean {
        // Port-scoped flag that defaults to false.
        return portMMKV.decodeBool("pay_roam_status_key", false)
    }


    fun setGlobalPackage(globalPackage: Int) {
        // Port-scoped despite its name, so each port keeps its own value.
        portMMKV.encode("global_package", globalPackage)
    }

    fun getGlobalPackage(): Int {
        // Returns -1 when no value has been stored.
        return portMMKV.decodeInt("global_package", -1)
    }

    fun setFirstSkuStock(first: Boolean) {
        globalMMKV.encode("any_create_sku_stock_first", first)
    }

    fun firstSkuStock(): Boolean {
        // Defaults to true until setFirstSkuStock(false) is called.
        return globalMMKV.decodeBool("any_create_sku_stock_first", true)
    }

    fun setCustomerMicro(microCompany: MicroCompany) {
        portMMKV.encode("any_customer_micro", gson.objectToJson(microCompany))
    }

    fun getCustomerMicro(): MicroCompany? {
        // A stored value of exactly "{}", including the absent-key default, returns null.
        // Otherwise the string is decoded a second time for parsing.
        if ("{}" == portMMKV.decodeString("any_customer_micro", "{}")) {
            return null
        }
        return gson.json2Object(
            portMMKV.decodeString("any_customer_micro", "{}"), MicroCompany::class.java
        )
    }

    fun setPointRule(pointRule: PointRule?) {
        // A null rule is ignored, leaving the previous cached and stored rule in place.
        if (pointRule != null) {
            startUpMap["point_rule"] = pointRule
            portMMKV.encode("point_rule", gson.objectToJson(pointRule))
        }
    }

    fun getPointRule(): PointRule {
        // Cache first, then the stored JSON or "{}". The cast fails if json2Object returns null.
        val localBean = startUpMap["point_rule"]
        val pointRuleBean =
            localBean ?: gson.json2Object(
                portMMKV.decodeString(
                    "point_rule",
                    "{}"
                ), PointRule::class.java
            )
        return pointRuleBean as PointRule
    }

    fun setLanguageMode(position: Int) {
        globalMMKV.encode("plugin_language_mode", position)
    }

    fun getLanguageMode(): Int {
        // Migration: a legacy "PLUGIN_LANGUAGE_MODE" value in SPUtils is copied to the global
        // store, deleted and returned. Later calls read MMKV, which defaults to 0.
        if (SPUtils.contains("PLUGIN_LANGUAGE_MODE")) {
            val mode: Int = SPUtils.get("PLUGIN_LANGUAGE_MODE", 0)
            setLanguageMode(mode)
            SPUtils.deleteValue("PLUGIN_LANGUAGE_MODE")
            return mode
        }
        return globalMMKV.decodeInt(
            "plugin_language_mode", 0
        )
    }

    fun clearUntranslatedKey() {
        // The stored list and the memory set are cleared together, so the next setUntranslatedKey
        // starts empty.
        globalMMKV.removeValueForKey("any_translate_key")
        languageKeySet.clear()
    }

    fun setUntranslatedKey(key: String) {
        try {
            val sp = globalMMKV.decodeString("any_translate_key", "[]")
            // When the memory set is empty, it is reloaded from storage, so keys saved in an
            // earlier process are kept. An absent key parses "[]".
            if (languageKeySet.isEmpty() && sp != null && sp.isNotEmpty()) {
                languageKeySet = JsonUtils.getGson().fromJson(
                    sp, object : TypeToken<MutableSet<UploadLanguageBean>>() {}.type
                )
            }
            // Nothing is recorded unless both key and the app-data "language_key" are non-empty.
            val languageKey = DataCenterManager.getAppDataObject()
                .get("language_key")
            if (key.isNotEmpty() && languageKey != null && languageKey.isNotEmpty()) {
                // Each bean carries the current time in milliseconds along with key and
                // languageKey.
                val uploadLanguageBean =
                    UploadLanguageBean(System.currentTimeMillis(), key, languageKey)
                // The duplicate check relies on UploadLanguageBean's equality. The whole set is
                // rewritten only when a new bean is added.
                if (!languageKeySet.contains(uploadLanguageBean)) {
                    languageKeySet.add(uploadLanguageBean)
                    globalMMKV.encode(
                        "any_translate_key",
                        JsonUtils.getGson().toJson(languageKeySet)
                    )
                }

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the raw JSON array, or null when the key is absent.
     */
    fun getUntranslatedKey(): String? {
        return globalMMKV.decodeString("any_translate_key")
    }

    fun setLanguageVersion(version: Int) {
        globalMMKV.encode("common_language_version", version)
    }

    fun getLanguageVersion(): Int {
        // Returns 0 when no language version has been stored.
        return globalMMKV.decodeInt("common_language_version", 0)
    }

    fun setCashWarningSetting(cashWarningSetting: CashWarningSetting) {
        // All four warning flags share this one JSON entry in the port store.
        portMMKV.encode(
            "cash_warning", gson.objectToJson(cashWarningSetting)
        )
    }

    fun getCashWarningSetting(): CashWarningSetting {
        // An absent key parses "{}".
        return gson.json2Object(
            portMMKV.decodeString(
                "cash_warning", "{}"
            ), CashWarningSetting::class.java
        )
    }

    fun setNoRefundForReturnsWarning(noRefundForReturns: Boolean) {
        // Read-modify-write on the shared entry: the setting is loaded, one field is changed and
        // the whole object is written back. The other three flags keep their stored values.
        val setting = getCashWarningSetting()
        setting.noRefundForReturns = noRefundForReturns
        setCashWarningSetting(setting)
    }

    fun getNoRefundForReturnsWarning(): Boolean {
        return getCashWarningSetting().noRefundForReturns
    }

    fun setNegativeCashRefundWarning(negativeCashRefund: Boolean) {
        // Same read-modify-write as the other warning setters.
        val setting = getCashWarningSetting()
        setting.negativeCashRefund = negativeCashRefund
        setCashWarningSetting(setting)
    }

    fun getNegativeCashRefundWarning(): Boolean {
        return getCashWarningSetting().negativeCashRefund
    }

    fun setMergePayWarning(mergePay: Boolean) {
        // Same read-modify-write as the other warning setters.
        val setting = getCashWarningSetting()
        setting.mergePay = mergePay
        setCashWarningSetting(setting)
    }

    fun getMergePayWarning(): Boolean {
        return getCashWarningSetting().mergePay
    }

    fun setCustomerCashWarning(customerCash: Boolean) {
        // Same read-modify-write as the other warning setters.
        val setting = getCashWarningSetting()
        setting.customerCash = customerCash
        setCashWarningSetting(setting)
    }

    fun getCustomerCashWarning(): Boolean {
        return getCashWarningSetting().customerCash
    }

    //region MMKV文件操作代码
    /**
     * 根据自身个体信息获取MMKV存储名称
     * @return String
     */
    private fun getMMKVName(): String {
        // When SwitchStaffHelper.isCurrentStaff() is true, the unsuffixed port file and its .crc
        // are copied to "zennelia.port_<current port id>", the sources are deleted and the id is
        // removed. For id "12_34" the name is "zennelia.port_12_34". Otherwise the name comes from
        // the local port string.
        return if (SwitchStaffHelper.isCurrentStaff()) {
            val destFileName = "zennelia.port_${getCurrentPortId()}"
            val mmkvPath = App.getContext().filesDir.absolutePath + "/mmkv"
            val srcSPFile = File(mmkvPath, "zennelia.port")
            val srcSPCRCFile = File(mmkvPath, "zennelia.port.crc")
            val destSPFile = File(mmkvPath, destFileName)
            val destSPCRCFile = File(mmkvPath, "${destFileName}.crc")
            // The data file and its .crc file are copied as a pair. Both copies finish before the
            // sources are deleted, and before switchPortMMKV opens the store under the new name.
            FileUtils.copyFile(srcSPFile, destSPFile)
            FileUtils.copyFile(srcSPCRCFile, destSPCRCFile)
            // 复制到当前端口名下后删除旧文件
            srcSPFile.delete()
            srcSPCRCFile.delete()
            // Clears the id after use, so getCurrentPortId returns "" afterwards.
            removeCurrentPortId()
            destFileName
        } else "zennelia.port_${getLocalPortStr()}"

    }

    /**
     * true selects the per-port store and false the global one.
     */
    private fun getMMkv(isPort: Boolean): MMKV {
        return if (isPort) return portMMKV else globalMMKV
    }

    fun switchPortMMKV() {
        // Reload mode opens the fixed "zennelia.port.temp" store. Otherwise it opens the name from
        // getMMKVName, which may move files on disk. This must run before any port-scoped
        // accessor.
        portMMKV =
            MMKV.mmkvWithID(if (DataManager.getInstance().inModeReload()) "zennelia.port.temp" else getMMKVName())
    }

    //endregion

    //region 最近一次提示更新的日期
    fun isIgnoreVersionUpdateToday(): Boolean {
        // The stored value is only the day of the month as text. The check is true when it is
        // non-empty and equals today's day of the month.
        val s = globalMMKV.decodeString("version_update_ignore_date", "")
        return s.isNotEmpty() && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) == s.toInt()
    }

    fun updateLater() {
        // Records today's day of the month, for example "14", which isIgnoreVersionUpdateToday
        // compares against.
        globalMMKV.encode("version_update_ignore_date", Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString())
    }
    //endregion

    //设置切换中新账号是否是本端口
    fun isCurrentPort(companyId: Long, staffId: Long): Boolean {
        // Company id 12 and staff id 34 give "12_34", which is compared exactly with the stored
        // local port string.
        return "${companyId}_${staffId}" == getLocalPortStr()
    }
}
