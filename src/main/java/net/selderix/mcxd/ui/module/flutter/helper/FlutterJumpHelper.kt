/*
 * Opens Flutter pages from native screens: most public methods build a string-keyed HashMap from
 * their arguments and from shared state read through Shopcart, DataManager config,
 * DataCenterManager and MMKVHelper, pick a FlutterProtocol route, and pass both to a private
 * jumpFlutter. jumpFlutter turns route and map into a FlutterBoost cached-engine Intent for
 * FlutterContainerActivity and starts it, for a result when a request code is given. Client and
 * goods create/edit screens share one create/edit route and are told apart by a FlutterPageKey
 * stored under "key". Client screens build that map through jumpClientCreate or jumpClientEdit.
 * jumpGoodsColorSizeManageIntent only returns an Intent, so its caller must launch it.
 */
package net.selderix.mcxd.ui.module.flutter.helper

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.MicroCompany
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SwitchStaffHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity
import net.selderix.mcxd.ui.module.flutter.base.FlutterPageKey
import net.selderix.mcxd.ui.module.flutter.base.FlutterProtocol
import net.selderix.mcxd.ui.module.flutter.base.MapParams
import net.selderix.mcxd.ui.module.flutter.base.ShopCartBatchType
import net.selderix.mcxd.util.FileUtil
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.Util
import net.selderix.mcxd.util.gson.GsonUtils

/**
 * 1，Flutter 路由跳转列表，跳转Router地址统一放在 FlutterProtocol
 * 2, 期望传递Map参数，HashMap，不要传递实体类
 * 3，参数Key，需要与Flutter端保持一致
 */
object FlutterJumpHelper {

    @JvmStatic
    @JvmOverloads
    fun jumpScanQRCode(mContext: Context, requestCode: Int? = null) {
        // The scanner route is opened with no parameters; jumpCoupon and jumpMCScanQRCode reuse
        // the same route with extra flags.
        val map = HashMap<String, Any>()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SCAN.protocol, map, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun jumpInventoryFilter(mContext: Context, requestCode: Int? = null) {
        // Empty parameter map; with a request code the filter result returns to the calling
        // Activity's onActivityResult.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_INVENTORY_FILTER.protocol, HashMap(), requestCode)
    }

    @JvmStatic
    fun login(mContext: Context) {
        val map = HashMap<String, Any>()
        // present is set to true and the device identifier from Util.getDeviceUUID is sent as
        // device_sn, the same fields welcome sends.
        map["present"] = true
        val deviceUUID = Util.getDeviceUUID(mContext)
        map["device_sn"] = deviceUUID
        // Started as a new task, so the login page also opens from a non-Activity context.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_LOGIN.protocol, map,withNewTask = true)
    }

    @JvmStatic
    fun jumpOpenBrowser(context: Context, map:HashMap<String,Any>){
        // The caller's map is passed unchanged, so its keys must already match what the browser
        // page reads.
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_OPEN_BROWSER.protocol, map)
    }

    /** 直接按路由地址跳转 */
    @JvmStatic
    fun jumpRoute(mContext: Context, route: String, map: HashMap<String, Any>) {
        // The route string is used as given, without checking it against FlutterProtocol.
        jumpFlutter(mContext, route, map)
    }

    @JvmStatic
    fun switchStaff(mContext: Context,canBack:Int) {
        // canBack is added to the map returned by SwitchStaffHelper.getLocalStaffs, which is then
        // sent as the page parameters.
        val localStaffs = SwitchStaffHelper.getLocalStaffs()
        localStaffs["canBack"] = canBack
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SWITCH_STAFF.protocol, localStaffs)
    }

    @JvmStatic
    fun welcome(mContext: Context) {
        val map = HashMap<String, Any>()
        // Same fields as login, but sent to the welcome route and also started as a new task.
        map["present"] = true
        val deviceUUID = Util.getDeviceUUID(mContext)
        map["device_sn"] = deviceUUID
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_WELCOME.protocol, map,withNewTask = true)
    }

    /**
     * 隐私协议
     */
    @JvmStatic
    fun jumpPrivacyPolicy(mContext: Context) {
        val map = HashMap<String, Any>()
        // No parameters; the overload below sends version and URLs to a different route.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRIVACY_POLICY.protocol, map)
    }

    /**
     * 用户协议与隐私政策 只传递非空的参数
     */
    @JvmStatic
    fun jumpPrivacyPolicy(mContext: Context, version: String?, agreementUrl: String?, privacyUrl: String?) {
        val map = HashMap<String, Any>()
        // Each of the three values is put only when non-null, so the page gets no key rather than
        // a null value; with all three null the map is empty.
        if (version != null) {
            map["version"] = version
        }
        if (agreementUrl != null) {
            map["user_agreement_url"] = agreementUrl
        }
        if (privacyUrl != null) {
            map["privacy_policy_url"] = privacyUrl
        }
        L.e("jumpPrivacyPolicy $map")
        // Started as a new task, unlike the parameterless overload above, so it can be shown
        // before any Activity of the app is on top.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRIVACY_AGREEMENT.protocol, map, withNewTask = true)
    }

    @JvmStatic
    fun jumpUserAgreement(mContext: Context) {
        val map = HashMap<String, Any>()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_USER_AGREEMENT.protocol, map)
    }


    @JvmStatic
    fun jumpFlutterBrowser(mContext: Context, url: String) {
        val map = HashMap<String, Any>()
        // The full address travels under "host"; jumpBrowserRelative uses the same route with
        // hostKey and a relative url instead.
        map["host"] = url
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol, map)
    }
    @JvmStatic
    fun jumpFlutterProductList(mContext: Context) {
        // Relies on jumpFlutter's default empty map and null request code.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRODUCT_LIST.protocol)
    }

    @JvmStatic
    fun jumpFlutterDebugger(mContext: Context) {
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_DEBUGGER.protocol)
    }

    /** 切换服务器地址 */
    @JvmStatic
    fun jumpChangeServer(mContext: Context) {
        // No parameters; the server choice is made on the Flutter side.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SERVER_ADDRESS.protocol)
    }
    /**公共方法 用于跳转flutter*/
    private fun jumpFlutter(
        mContext: Context,
        protocol: String,
        map:HashMap<String,Any> = HashMap(),
        requestCode: Int? = null,
        withNewTask: Boolean = false)
    {
        // The map is logged as JSON through GsonUtils, so values in it should be Gson-serialisable
        // or the log call may fail before the page opens.
        L.i("jumpFlutter protocol: $protocol\n map: ")
        L.json(GsonUtils.getInstance().toJson(map))

        // A cached engine is reused, and destroyEngineWithActivity(false) keeps it alive after the
        // container closes; protocol becomes the page url and the map its url params.
        val intent =
                FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url(protocol).urlParams(map).build(mContext)
        if (withNewTask) {
            // Assigning flags replaces any flags the builder set instead of adding to them.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Without a request code the page is started normally and any result is dropped.
        if (requestCode == null) {
            mContext.startActivity(intent)
        } else {
            // With a request code but a non-Activity context nothing is started at all, so callers
            // needing a result must pass an Activity.
            if (mContext is Activity) {
                mContext.startActivityForResult(intent, requestCode)
            }
        }
    }

    /** 公共方法 用于Fragment内跳转Flutter*/
    private fun jumpFlutter(
        fragment: Fragment,
        protocol: String,
        map:HashMap<String,Any> = HashMap(),
        requestCode: Int? = null,
        withNewTask: Boolean = false)
    {
        // The map is logged with toString here, not as JSON as in the Context version.
        L.i("jumpFlutter protocol: $protocol\n map: ${map}")
        val intent =
                FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url(protocol).urlParams(map).build(fragment.context)
        if (withNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Starting through the Fragment sends any result to the Fragment's own onActivityResult
        // instead of its Activity's.
        if (requestCode == null) {
            fragment.startActivity(intent)
        } else {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 系统搜索 客户/供应商
     */
    @JvmStatic
    fun jumpCustomerSupplierSearch(context: Context,
                                   orderType:Int? = null,
                                   isCustomer:Boolean = false,
                                   requestCode: Int? = null){
        val map = HashMap<String, Any>()
        // isCustomer picks "client" or "supplier"; the default false searches suppliers.
        map["type"] = if (isCustomer) "client" else "supplier"
        if(null != orderType){
            // A given orderType wins; otherwise the type of the current cart order is sent, both
            // as strings.
            map["order_type"] = orderType.toString()
        }else{
            map["order_type"] = Shopcart.getInstance().current().type.toString()
        }
        map["shop_id"] = Shopcart.getInstance().current().shop_id.toString()
        val shop_name = Shopcart.getInstance().current().shop_name
        // shop_name is omitted when the current order has none, while shop_id is always sent as a
        // string.
        if(null != shop_name){
            map["shop_name"] = shop_name
        }
        map["client_group_id"] = DataManager.getInstance().config.clientGroupId.toString()
        map["staff_id"] = DataManager.getInstance().config.staffId.toString()
        map["staff_name"] = DataManager.getInstance().config.staffName
        // is_edit is "1" only while the current cart order reports inEdit.
        map["is_edit"] = if(Shopcart.getInstance().current().inEdit())"1" else "0"
        //购物承载搜索 需要判断
        map["shopping_cart_items_count"] = Shopcart.getInstance().count.toString()
        // is_transition mirrors MMKVHelper.getRoamStatus as "1" or "0".
        map["is_transition"] = if(MMKVHelper.getRoamStatus()){"1"}else{"0"}
        jumpFlutter(context,FlutterProtocol.FLUTTER_SEARCH.protocol,map,requestCode)
    }

    /**
     * 电子合同签署
     */
    @JvmStatic
    fun jumpStartOrderElectronicContract(mContext:Context,orderId:String){
        val map = HashMap<String, Any>()
        // The title comes from the customized_field string resource, and the contract uses the
        // shared share-excel route with type contractSign.
        map["title"] = mContext.getString(R.string.customized_field)
        map["docId"] = orderId
        map["type"] = "contractSign"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHARE_EXCEL.protocol, map)
    }

    /**
     * 查看最新版本合同
     */
    @JvmStatic
    fun jumpElectronicSignature(mContext:Context){
        //从H5配置中读取地址
        val url = "${DataCenterManager.h5ConfigArray.getH5UrlByCode("electronic_signature")}"
        // The address configured under code electronic_signature is opened through
        // jumpFlutterBrowser, so it reaches the page as "host".
        jumpFlutterBrowser(mContext = mContext,url)
    }

    /** 多语言翻译跳转方法 */
    @JvmStatic
    fun jumpMultiLanguage(mContext: Context) {
        val map = HashMap<String, Any>()
        // isShowTranslateMode is "1" when DataManager reports plugin 118 as enabled, else "0".
        map["isShowTranslateMode"] = if(DataManager.getInstance().getPluginStatus(118))"1" else "0"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_LANGUAGE.protocol, map)
    }

    //测试用的日报表地址
    @JvmStatic
    fun jumpTest(mContext: Context) {
        val map = HashMap<String, Any>()
        // The host is a fixed address here, not read from configuration as in
        // jumpElectronicSignature.
        map["host"] = "https://report-test.example/report-shop.html#/"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_DAY_BROWSER.protocol, map)
    }

    /**上传日志*/
    @JvmStatic
    fun jumpUploadLog(mContext: Context) {
        // No parameters and a new task, so it can be called with an application context.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_LOG_UPLOAD.protocol,withNewTask = true)
    }

    //去印刷模版
    @JvmStatic
    fun jumpMCShopCartPrintTag(mContext: Context, code: String, sn: String = "",requestCode: Int?){
        // Values are appended without URL encoding; code "A1" with the default sn gives
        // "/print-barcode.html?code=A1&sn=".
        val url = "/print-barcode.html?code=${code}" + "&sn=$sn"
        jumpBrowserRelative(mContext,url, requestCode = requestCode)
    }

    //去订单分享m端
    @JvmStatic
    fun jumpOrderShareExcel(mContext: Context, title: String? = null, orderId: String, type: String) {
        // title is optional and omitted when null; type and docId are always sent.
        val map = HashMap<String, Any>()
        map["type"] = type
        map["docId"] = orderId
        if (title != null) {
            map["title"] = title
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHARE_EXCEL.protocol, map)
    }
    //去标签模版
    @JvmStatic
    fun jumpPrintTag(mContext: Context, orderId: String, sn: String = "") {
        // Same page as jumpMCShopCartPrintTag but keyed by doc_id, and opened without a request
        // code.
        val url = "/print-barcode.html?doc_id=${orderId}" + "&sn=$sn"
        jumpBrowserRelative(mContext, url)
    }

    @JvmStatic
    fun jumpBrowserRelative(mContext: Context,
                            relativeUrl: String,
                            urlParams: Map<String, String>? = null,
                            requestCode: Int? = null) {
        val map = HashMap<String, Any>()
        // hostKey "web" tells the browser page the url is relative; the caller passes only the
        // path and query.
        map["hostKey"] = "web"
        map["url"] = relativeUrl
        // Optional query values are copied into a nested HashMap under urlParams; with null
        // urlParams the key is absent.
        urlParams?.apply {
            val urlParamsMap = HashMap<String, Any>()
            this.forEach {
                urlParamsMap[it.key] = it.value
            }

            map["urlParams"] = urlParamsMap
        }
        jumpFlutter(mContext,FlutterProtocol.FLUTTER_TYPE_BROWSER.protocol,map,requestCode)
    }

    /**
     * 选择颜色尺码
     */
    @JvmStatic
    fun jumpColorSelect(
            fragment: Fragment,
            colorIdList: List<Long>,
            requestCode: Int?

    ) {
        // Ids are turned into strings, so [3, 7] is sent as ["3", "7"] in selectedIds.
        val list = ArrayList<String>()
        colorIdList.forEach {
            list.add(it.toString())
        }
        val map = HashMap<String, Any>()
        //显示颜色选择
        map["isColor"] = "1"
        // isColor "1" opens color choice in choose mode; jumpSizeSelect sends "0" to the same
        // route.
        map["type"] = "choose"
        map["selectedIds"] = list
        jumpFlutter(
                fragment = fragment,
                protocol =FlutterProtocol.FLUTTER_COLOR_SIZE_SET.protocol,
                map = map,
                requestCode = requestCode
        )
    }


    /**
     * 选择尺码
     */
    @JvmStatic
    fun jumpSizeSelect(
            fragment: Fragment,
            sizeIdList: List<Long>,
            requestCode: Int?

    ) {
        // Same conversion as jumpColorSelect; the result returns to the given Fragment.
        val list = ArrayList<String>()
        sizeIdList.forEach {
            list.add(it.toString())
        }
        val map = HashMap<String, Any>()
        // isColor "0" switches the shared color/size page to sizes.
        map["isColor"] = "0"
        map["type"] = "choose"
        map["selectedIds"] = list
        jumpFlutter(
                fragment = fragment,
                protocol =FlutterProtocol.FLUTTER_COLOR_SIZE_SET.protocol,
                map = map,
                requestCode = requestCode
        )
    }

    //选择收货地址
    @JvmStatic
    fun jumpSelectedAddress(mContext:Context,requestCode:Int?){
        val map = HashMap<String, Any>()
        // client_id is the current order's customer_id as a string, and address_id is the current
        // customer's add_id as stored.
        map["client_id"] = Shopcart.getInstance().current().customer_id.toString()
        val add_id = Shopcart.getInstance().customer().add_id
        map["address_id"] = add_id
        jumpFlutter(mContext,FlutterProtocol.FLUTTER_TYPE_SELECT_ADDRESS.protocol,map,requestCode)
    }

    //选择客户分组
    @JvmStatic
    fun jumpSelectClientGroup(context: Context, requestCode: Int?) {
        val map = HashMap<String, Any>()
        // Only the group type is sent; groups are not filtered by the current cart.
        map["type"] = "client_group"
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_SELECT_GROUP.protocol, map, requestCode)
    }

    @JvmStatic
    fun jumpShopCartBatch(mContext: Context,
                          type: ShopCartBatchType,
                          msg:String,
                          requestCode: Int?,
                          isShowCustomPrice:Boolean = true,
                          isShowPriceLevel:Boolean = true
                          ){
        val map = HashMap<String, Any>()
        // type is the enum's type value, and msg is shown by the batch page.
        map["type"] = type.type
        map["msg"] = msg
        // The two display flags are sent only for the PRICE batch type; other types ignore
        // isShowCustomPrice and isShowPriceLevel.
        if(ShopCartBatchType.PRICE == type){
            map["showCustom"] = if(isShowCustomPrice) "1" else "0"
            map["showPriceLevel"] = if(isShowPriceLevel) "1" else "0"
        }
        jumpFlutter(mContext,FlutterProtocol.FLUTTER_SHOP_CART_BATCH.protocol,map,requestCode)
    }

    //购物车备注
    @JvmStatic
    fun jumpFlutterShoppingCartRemark(mContext: Context,
                                      remark: String,
                                      skuIdList: List<String>,
                                      requestCode: Int? = null) {
        val map = HashMap<String, Any>()
        // sku_ids is sent as one JSON string, not as a list, unlike selectedIds in
        // jumpColorSelect.
        map["sku_ids"] = GsonUtils.getInstance().beanToJson(skuIdList)
        map["order_type"] = Shopcart.getInstance().current().type.toString()
        // order_type comes from the current order, while client_type and client_id come from the
        // current customer.
        map["client_type"] = Shopcart.getInstance().customer().type.toString()
        map["remark"] = remark
        map["client_id"] = Shopcart.getInstance().customer().id.toString()
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHOPPING_CART_REMARK.protocol, map, requestCode)
    }

    @JvmStatic
    fun jumpStreamImport(context: Context, requestCode: Int? = null) {
        val map = HashMap<String, Any>()
        // The import address comes from the startup info in the DataManager config and is passed
        // as "host".
        val streamImportUrl = DataManager.getInstance().config.startupInfo.streamImportUrl
        map["host"] =
                streamImportUrl
        jumpFlutter(context, FlutterProtocol.ROUTER_NATIVE_STREAM_IMPORT.protocol, map, requestCode)
    }

    //便捷录单
    @JvmStatic
    fun jumpSaleList(mContext: Context,
                     map:HashMap<String,Any>,
                    requestCode: Int? = null){
        // The caller builds the whole map; nothing is added here.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_CREATE_ITEM.protocol, map, requestCode)
    }

    //优惠券
    @JvmStatic
    @JvmOverloads
    fun jumpCoupon(mContext: Context,
                   requestCode: Int? = null) {
        val map = HashMap<String, Any>()
        // hasVipNumberOrCoupon switches the scanner into coupon or member-number mode.
        map["hasVipNumberOrCoupon"] = "1"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SCAN.protocol, map, requestCode)
    }

    //优惠券 会员扫码
    @JvmStatic
    @JvmOverloads
    fun jumpMCScanQRCode(mContext: Context,
                         requestCode: Int? = null){
        val map = HashMap<String, Any>()
        // The prompt comes from a string resource, and hasChooseAlbum lets the scanner read an
        // image from the album.
        val title = mContext.getString(R.string.scan_card_to_choose_or_add_customer)
        map["title"] = title
        map["hasChooseAlbum"] = "1"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SCAN.protocol, map, requestCode)
    }

    //订单优惠券选择跳转flutter
    @JvmStatic
    fun jumpPromotionCouponSelect(mContext: Context){
        val map = HashMap<String, Any>()
        // Customer id, selected coupon ids and the total without shipping let the page judge which
        // coupons apply.
        map["id"] = Shopcart.getInstance().customer().id.toString()
        map["couponIds"] = Shopcart.getInstance().current().orderSet.getCouponIdList()
        map["docTotalPrice"] = Shopcart.getInstance().totalPriceNoShippingPrice.toString()
        // When MMKVHelper.getRoamStatus is true the order body is Shopcart's roamData; otherwise
        // it is the message of getAllData(false).
        val order = if(MMKVHelper.getRoamStatus()){
            Shopcart.getInstance().roamData
        }else{
            Shopcart.getInstance().getAllData(false).message
        }
        map["order"] = order
        // The current order's discount from OrderUtils is sent as sale.
        val OrderDiscount = OrderUtils.getOrderDiscount(Shopcart.getInstance().current())
        map["sale"] = OrderDiscount
        map["shop_id"] = Shopcart.getInstance().current().shop_id.toString()

        // The request code is fixed at 1282, so the result comes back only if mContext is an
        // Activity, and its handler must check that code.
        jumpFlutter(mContext,FlutterProtocol.FLUTTER_TYPE_COUPON_SELECT.protocol,map,1282)
    }

    //充值规则赠送优惠券
    @JvmStatic
    fun jumpPresentCoupon(mContext: Context, rule: RechargeAmountRule) {
        val map = HashMap<String, Any>()
        map["includeOther"] = "0"
        // ruleId is put only when the rule has an id.
        val id = rule.id
        if (id != null) {
            map["ruleId"] = id
        }
        val promotions = rule.promotions
        // hasExpired is "1" only for a positive expired_num; null promotions count as 0, giving
        // "0".
        map["hasExpired"] = if ((promotions?.expired_num ?: 0) > 0) "1" else "0"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_PRESENT_COUPON.protocol, map)
    }

    //新增客户
    fun jumpCustomerCreate(
            context: Context,
            clientName: String? = null,
            clientGroupId: Long? = null,
        microCompany: MicroCompany?,
            requestCode: Int? = null
    ){
        // This map is merged into jumpClientCreate's map, so its keys end up beside key and
        // client_group_id.
        val map = HashMap<String, Any>()

        //默认择发起人Staff
        if (DataManager.getInstance().getPluginStatus(152)) {
            val staff = HashMap<String, Any>()
            staff["value"] = DataManager.getInstance().config.staffId
            val staffName = DataManager.getInstance().config.staffName
            staff["name"] = staffName
            map["staff"] = staff
        }

        if (clientName != null) {
            // A known name is sent as aliasName to prefill the form.
            map["aliasName"] = clientName
        }

        if (microCompany != null) {
            // Company data is sent as a nested creditInfo map, with the address flattened into its
            // own map of simpleValue, city, postCode and street.
            val microCompanyMap = HashMap<String, Any>()

            microCompanyMap["vatNumbers"] = microCompany.vatNumbers
            microCompanyMap["country"] = microCompany.country
            microCompanyMap["name"] = microCompany.name
            val microAddress = microCompany.address
            // 单独地址详情解析
            val addressMap = HashMap<String,Any>()
            addressMap["simpleValue"] = microAddress.simpleValue
            addressMap["city"] = microAddress.city
            addressMap["postCode"] = microAddress.postCode
            addressMap["street"] = microAddress.street
            microCompanyMap["address"] = addressMap
            map["creditInfo"] = microCompanyMap

        }
        // Customers use the CLIENT_AIR_ADD page key; jumpSupplierCreate uses SUPPLIER_AIR_ADD.
        jumpClientCreate(context, clientGroupId,FlutterPageKey.CLIENT_AIR_ADD.key,map,requestCode)
    }

    //编辑客户
    @JvmStatic
    fun jumpCustomerEdit(
            mContext: Context,
            clientId: String,
            requestCode: Int? = null,
            airEdit: Boolean? = false
    ) {
        // Fixes the client type to Customer; jumpClientEdit picks the page key from it.
        jumpClientEdit(mContext, ClientType.Customer, clientId, requestCode,airEdit)
    }

    //新增供应商
    fun jumpSupplierCreate(
            context: Context,
            clientGroupId: Long? = null,
            clientName: String? = null,
            requestCode: Int? = null
    ) {
        val map = HashMap<String, Any>()
        // Only aliasName is added; the group falls back to the config value inside
        // jumpClientCreate.
        if (clientName != null) {
            map["aliasName"] = clientName
        }
        jumpClientCreate(context, clientGroupId, FlutterPageKey.SUPPLIER_AIR_ADD.key, map, requestCode)
    }

    /**
     * 附件上传 跳转界面
     */
    @JvmStatic
    fun jumpAnnex(mContext: Context, map: HashMap<String, Any>) {
        // The caller's map is sent unchanged.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CHANGE_ANNEX.protocol, map)
    }

    /**
     * 切换拖柜
     */
    @JvmStatic
    fun jumpShopTransfer(mContext: Context,
                         requestCode: Int? = null) {
        val map = HashMap<String, Any>()
        val transferOutShop = HashMap<String, Any?>()
        // The outgoing shop is always the current order's shop, sent as a string id.
        transferOutShop["id"] = Shopcart.getInstance().current().shop_id.toString()
        map["shop_transfer_out"] = transferOutShop

        val transferInShopId = Shopcart.getInstance().customer().transferInShopId
        // The incoming shop is added for every id except -50, including a null id, which toString
        // sends as "null".
        if (null == transferInShopId || transferInShopId != -50L) {
            val transferInShop = HashMap<String, Any?>()
            transferInShop["id"] = Shopcart.getInstance().customer().transferInShopId.toString()
            map["shop_transfer_in"] = transferInShop
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_SHOP_TRANSFER.protocol, map, requestCode)
    }

    //跳转颜色尺码管理界面
    @JvmStatic
    fun jumpGoodsColorSizeManageIntent(
            mContext: Context, goodsId: String
    ): Intent {
        val map = HashMap<String, Any>()
        map["goods_id"] = goodsId
        // MapParams pairs the route with its map; the Intent is only built and returned, and the
        // caller starts it.
        val params = MapParams(FlutterProtocol.FLUTTER_TYPE_COLOR_SIZE_MANAGE.protocol to map)
        return FlutterContainerActivity.getFlutterContainerActivityIntent(mContext, params)
    }


    /**
     * 修改货品库存
     */
    @JvmStatic
    fun jumpGoodsEditOnlyShowStock(
            mContext: Context,
            goodsId: String,
            saleEdit: Boolean = false,
            requestCode: Int?
    ) {
        val map = HashMap<String, Any>()
        // The edit page opens on its second tab in stock-only mode; saleEditModel is set only when
        // saleEdit is true, and saleEditSku is always "0".
        map["key"] = FlutterPageKey.EDIT_PRODUCT.key
        map["id"] = goodsId
        map["isInitTabTwo"] = "1"
        //只看库存 传递参数到库存编辑界面
        map["is_only_show_stock"] = "1"
        if (saleEdit) {
            map["saleEditModel"] = "1"
        }
        map["saleEditSku"] = "0"
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, requestCode)
    }

    /**
     * 有返回信息 结果回调来刷新
     */
    @JvmStatic
    fun jumpGoodsEditWithResult(
            mContext: Context,
            goodsId: String,
            fromSaleEdit: Boolean? = true
    ) {
        val map = HashMap<String, Any>()
        map["key"] = FlutterPageKey.EDIT_PRODUCT.key
        map["id"] = goodsId
        // saleEditModel is "1" only when fromSaleEdit is true, so null behaves like false.
        map["saleEditModel"] = if (fromSaleEdit == true) "1" else "0"
        map["saleEditSku"] = "0"
        val arrayOf = MapParams(FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol to map)
        // Fixed request code 1539; the caller's Activity must handle that code to refresh.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, 1539)
    }

    //flutter跳转缓存中的  商品创建界面
    @JvmStatic
    @JvmOverloads
    fun jumpGoodsCreate(
            context: Context,
            goodsGroupId: Long,
            shopName: String?,
            requestCode: Int?,
            itemRef: String = "",
            isModifyStock: Boolean = false
    ) {
        val map = HashMap<String, Any>()
        map["key"] = FlutterPageKey.CREATE_PRODUCT.key
        val extra = HashMap<String, Any>()
        // The group id and optional shop name go in a nested extra map; a null shopName leaves
        // name out.
        extra["goods_group_id"] = goodsGroupId.toString()
        if (shopName != null) {
            extra["name"] = shopName
        }
        map["extra"] = extra
        // The default empty itemRef leaves item_ref out of the map.
        if (itemRef != "") {
            map["item_ref"] = itemRef
        }
        // 修改库存
        map["is_modify_stock"] = if (isModifyStock) "1" else "0"
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, requestCode)
    }

    //复制货品
    @JvmStatic
    @JvmOverloads
    fun jumpGoodsCopy(context: Context,
                      goodsId: String,
                      requestCode: Int?, itemRef: String = "",
                      isCopyWithSku: Boolean) {
        val map = HashMap<String, Any>()
        // isCopyWithSku chooses between the two copy page keys.
        map["key"] = (if(isCopyWithSku)FlutterPageKey.COPY_PRODUCT_WITH_SKU else FlutterPageKey.COPY_PRODUCT).key

        val extra = HashMap<String, Any>()
        // Unlike jumpGoodsCreate, the group id and shop name come from the DataManager config, not
        // from parameters.
        extra["goods_group_id"] = DataManager.getInstance().config.goodsGroupId.toString()
        extra["name"] = DataManager.getInstance().config.shopName
        map["extra"] = extra
        if (itemRef.isNotEmpty()) {
            map["item_ref"] = itemRef
        }

        map["id"] = goodsId

        // 修改库存
        map["is_modify_stock"] = if (EnableCenter.isSupportEnterStock()) "1" else "0"
        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, requestCode)
    }


    @JvmStatic
    fun jumpCash(mContext: Context, map: HashMap<String, Any>, requestCode: Int?){
        // The cashier route gets the caller's map as is.
        jumpFlutter(mContext,FlutterProtocol.ROUTE_NATIVE_CASHIER_DESK.protocol,map,requestCode)
    }


    /**
     * 图片上传
     */
    @JvmStatic
    @JvmOverloads
    fun jumpImageUpload(mContext: Context) {
        // Uses the default empty map and no request code, so no upload result is returned.
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_IMAGE_UPLOAD.protocol)
    }

    /**
     * 图片浏览 没有图片时显示默认图
     */
    @JvmStatic
    fun jumpImageBrowser(mContext: Context, images: List<Any>, tag: String, index: Int) {
        val map = HashMap<String, Any>()
        map["index"] = index
        map["label"] = tag
        // A non-empty list is sent as network images with isNetwork 1.
        if (images.isNotEmpty()) {
            map["images"] = images
            map["isNetwork"] = 1
        } else {
            // With no images, one default resource converted to bytes by FileUtil.resoureToByte is
            // sent instead, with isNetwork 0.
            val list = ArrayList<Any?>()
            list.add(FileUtil.resoureToByte(mContext, R.mipmap.zennelia_default_150))
            map["images"] = list
            map["isNetwork"] = 0
        }
        map["transition"] = 1
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_IMAGE_BROWSER.protocol, map)
    }

    /**
     * 多图模式
     */
    @JvmStatic
    fun jumpMultiImgMode(mContext: Context, imgList: List<String>, requestCode: Int?) {
        val map = HashMap<String, Any>()
        // An empty list, or one holding a single empty string, sends an empty list; since && binds
        // first, ["", "a"] is still wrapped.
        if (imgList.isEmpty() || imgList.size == 1 && "" == imgList[0]) {
            map["list"] = ArrayList<Any>()
        } else {
            // Each name is wrapped as {imageName: name}, so ["a.jpg"] becomes [{imageName:
            // "a.jpg"}].
            val list = ArrayList<HashMap<String, Any>>()
            for (img in imgList) {
                val map = HashMap<String, Any>()
                map["imageName"] = img
                list.add(map)
            }
            map["list"] = list
        }
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_MULTI_IMAGE_UPDATE.protocol, map, requestCode)
    }



    @JvmStatic
    private fun jumpClientCreate(
            context: Context,
            clientGroupId: Long? = null,
            clientType: String,
            extraMap: Map<String, Any>,
            requestCode: Int?
    ) {
        val map = HashMap<String, Any>()
        map["key"] = clientType

        // A null group id falls back to the configured clientGroupId, stored as a Long, not a
        // string.
        if (clientGroupId == null) {
            map["client_group_id"] = DataManager.getInstance().config.clientGroupId
        } else {
            map["client_group_id"] = clientGroupId
        }

        //附加参数 比如地址
        map.putAll(extraMap)

        jumpFlutter(context, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, requestCode)
    }

    @JvmStatic
    private fun jumpClientEdit(
            mContext: Context,
            clientType: ClientType,
            clientId: String,
            requestCode: Int?,
            airEdit: Boolean? = false
    ) {

        val map = HashMap<String, Any>()
        // Customer and Supplier map to their update page keys; any other value returns without
        // opening a page.
        map["key"] = when (clientType) {
            ClientType.Customer -> {
                FlutterPageKey.CLIENT_AIR_UPDATE.key
            }
            ClientType.Supplier -> {
                FlutterPageKey.SUPPLIER_AIR_UPDATE.key
            }
            else -> {
                return
            }
        }
        // The edit page opens in sale-edit mode on its first tab; airEdit is accepted but not read
        // here.
        map["saleEditModel"] = "1"
        map["isInitTabTwo"] = "0"
        map["id"] = clientId
        jumpFlutter(mContext, FlutterProtocol.FLUTTER_TYPE_CREATE_EDIT.protocol, map, requestCode)
    }

}
