/*
 * Builds the string parameter maps that a cashier view receives for a given scene, reading the
 * current order and customer from the shared `Shopcart` singleton together with local settings,
 * roaming state and plugin flags. `getFlutterDataModel` picks two builders by scene key: a fixed
 * set that carries the order fields, and a configuration set that carries the document id, client,
 * cashier price and display flags. It nests the two maps under their own keys beside the scene.
 * Every builder reads the cart at call time, so the cart must already hold the order and customer
 * it describes. `linkedMapOf` keeps keys in the order they are written.
 */
package net.selderix.mcxd.api

import android.text.TextUtils

import com.solriro.zennelia.common.utils.L

import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.sp.LocalSettingHelper
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.ui.module.pay.cash.CashSession
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.Util
import net.selderix.mcxd.util.gson.GsonUtils
import com.solriro.common.gmbase.bean.Plugin

object FlutterCashManager {

    /**
     * Key under which the fixed order-field map is nested in the returned model.
     */
    private const val INTERFACE_PAR = "interface_par"

    /**
     * Key under which the configuration map is nested in the returned model.
     */
    private const val CONFIGURATION_PAR = "configuration_par"

    /**
     * Only four scene strings are matched, and both maps stay null for any other string. The two
     * edit scenes differ by a single flag: false builds from the cart's current order, while true
     * sends only the id taken from the order detail stored in `MMKVHelper`.
     */
    @JvmStatic
    fun getFlutterDataModel(scene: String): HashMap<String, Any> {
        var parConfig: Map<String, String>? = null
        var parInterface: Map<String, String>? = null
        when (scene) {
            //新建订单
            "from_create_order" ->{
                // Only the map half of the tuple is kept, because the same order data string is
                // already stored in that map under "order".
                parInterface = getOrderAddFixedParams()._1
                parConfig = getOrderAddConfigParams()
            }
            //操作订单
            "from_updating_order" ->{
                parInterface = getOrderEditFixedParams(false)
                parConfig = getOrderEditConfigParams(false)
            }
            //编辑后的订单
            "from_updated_order" ->{
                parInterface = getOrderEditFixedParams(true)
                parConfig = getOrderEditConfigParams(true)
            }
            //客户预存款管理
            "from_relation"  ->{
                parInterface = getClientCashFixedParams()
                parConfig = getClientCashConfigParams()
            }
        }
        // Values are mixed: "key" holds a String, while the two nested entries hold `Map<String,
        // String>`, hence the `Any` value type.
        val par = hashMapOf<String, Any>()
        par["key"] = scene
        // 未知场景只传 key
        if (parInterface != null) {
            par[INTERFACE_PAR] = parInterface
        }
        if (parConfig != null) {
            par[CONFIGURATION_PAR] = parConfig
        }
        return par;
    }

    /**
     * 返回新建订单变化的参数
     */
    private fun getOrderAddConfigParams(): Map<String, String> {
        // "0" marks a document that does not exist yet, unlike the edit builders, which send an
        // existing edit id.
        val par = linkedMapOf<String, String>()
        par["doc_id"] = "0"
        // The id is nullable here and is not forced with `!!`, so a customer without an id yields
        // the text "null".
        val clientId = Shopcart.getInstance().customer().id
        par["client_id"] = clientId.toString()
        val cashPrice = Shopcart.getInstance().totalPriceFinal
        par["cashier_price"] = cashPrice.toString()
        val isCurrentOrderRetail = Shopcart.getInstance().current().isRetailOrder
        // Retail orders always send `doc_type` "1" plus `retail_type` "1". Other orders send their
        // own type and no `retail_type` key.
        if (isCurrentOrderRetail) {
            par["retail_type"] = "1"
            par["doc_type"] = "1"
        } else {
            val type = Shopcart.getInstance().current().type
            par["doc_type"] = type.toString()
        }
        //根据插件状态加上plugin_id 为222传递
        par["show_payment_belong"] =
            if ((DataManager.getInstance().getPluginStatus(222)
                        && LocalSettingHelper.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF))
            ) "1" else "0"
        // `cashier_price` above is the full final total and `free` is the raw round-to-zero
        // amount. The edit builders instead format `free` with `PrecisionStrategyHelper` and
        // subtract it from the total.
        par["is_vat"] = if (Shopcart.getInstance().orderTaxEnable) "1" else "0"
        val zeroPrice = Shopcart.getInstance().getToZeroPrice()
        par["free"] = zeroPrice.toString()
        return par
    }

    /**
     * 返回新建订单固定的参数
     *
     * @return 参数及订单数据
     */
    @JvmStatic
    fun getOrderAddFixedParams(): Tuple2<Map<String, String>, String> {
        // Builds the full order submission for a new order. It returns the map together with the
        // order data string, which is also stored under "order".
        val par = linkedMapOf<String, String>()
        val order = Shopcart.getInstance().current()
        // Roaming needs both the stored roam status and a non-empty roam code. A status of true
        // with an empty code sends no `share_code`.
        val isRoaming = MMKVHelper.getRoamStatus() && !TextUtils.isEmpty(MMKVHelper.getRoamCode())
        if (isRoaming) {
            //漫游的情况下 需要加入漫游参数： share_code
            par["share_code"] = MMKVHelper.getRoamCode()
        }
        // 促销的参数
        if (order.isDefaultOrRetailOrder && order.orderSet.reductionInfo != null) {
            // The single reduction id is wrapped in a list, so it is serialised as a one-element
            // JSON array rather than a bare number.
            val ids: MutableList<Any> = ArrayList()
            ids.add(order.orderSet.reductionInfo!!.id)
            val reductionIds = JsonUtils.getInstance().objectToJson(ids)
            par["promotion_ids"] = reductionIds
        }

        // A `shop_id` of null or 0 means the order carries no ordering shop. In that case both
        // shop and warehouse come from the device config. For example, an order with `shop_id` 5
        // sends `real_shop_id` "5" with the warehouse found for shop 5, while "shop_id" below
        // still sends the config shop.
        val ignoreIndentVersion =
            order.shop_id == null || order.shop_id == 0L// 不参考下单版本

        val shopId =
            if (ignoreIndentVersion) {
                DataManager.getInstance().config.shopId // 根据自身shopId
            } else order.shop_id

        //参考下单版本 仓库id使用对应下单版本的仓库 不参考下单版本，仓库使用默认仓库
        val warehouseId = if (ignoreIndentVersion) {
            DataManager.getInstance().config.warehouseId
        } else {
            Shopcart.getInstance().getWareHouseIdByShop(shopId)
        }
        par["warehouse_id"] = warehouseId.toString() // 仓库ID
        par["real_shop_id"] = shopId.toString() // 下单版本
        // Always the device's own config shop, even when `real_shop_id` names another shop.
        par["shop_id"] = DataManager.getInstance().config.shopId.toString()

        val type = order.type
        if (order.isRetailOrder) {
            par["retail_type"] = "1"
            par["type"] = "1"
        } else {
            par["type"] = type.toString()
        }

        // `!!` throws if the customer has no id, so this builder must not run before a customer is
        // set.
        val clientId = Shopcart.getInstance().customer().id!!
        par["client_id"] = clientId.toString()
        val clientAddId = Shopcart.getInstance().customer().add_id
        par["client_add_id"] = clientAddId
        // Builds for a non-foreign app type always send "0". Foreign builds send the stored
        // auto-print setting as text.
        if (AppTypeUtils.isForeign()) {
            // 新建订单是否提交自动打印
            par["order_print"] = LocalSettingHelper.getLocalKeySetting("PLUGIN_AUTO_PRINT_CREATE_ORDER").toString()
        } else {
            par["order_print"] = "0"
        }

        var shipping_name = order.shipping_name
        var shipping_price = order.shipping_price
        // A missing shipping price is sent as "0.0", from the `Double` 0.0. The edit builder sends
        // "0" in the same case.
        if (shipping_price == null) {
            shipping_price = 0.0
        }
        if (TextUtils.isEmpty(shipping_name)) {
            shipping_name = ""
        }
        par["shipping_name"] = shipping_name
        par["shipping_price"] = shipping_price.toString()

        val reserveId = order.advance_id
        if (!TextUtils.isEmpty(reserveId)) {
            par["reserve_id"] = reserveId
        }

        val sales = OrderUtils.getOrderDiscount(order)
        par["sale"] = sales
        // With no seller on the order the key is left out entirely. When a seller exists, it is
        // replaced by the logged-in staff id only if all three conditions below are false.
        var sellerId: Long? = order.seller_id
        if (sellerId != null) {
//不展示下拉列表，没有排班，又不是补货模式,不用返回选择页面,才传自己的id
            if (!DataManager.getInstance()
                    .isShowSalePicker && !DataManager.getInstance().inModeReload() && !DataManager.getInstance()
                    .isNeedBackToMain
            ) {
                sellerId = DataManager.getInstance().config.staffId.toLong()
            }
            par["seller_id"] = sellerId.toString()
        }

        val remake = order.remark

        if (!TextUtils.isEmpty(remake)) {
            par["remark"] = remake
        }

        if (Shopcart.getInstance().current().isTransferOrder) {
            par["trans_mode"] = NetRequestBuildHelper.getTransMode().toString()
        }
        if (AppTypeUtils.isForeign()) {
            par["is_vat"] = if (Shopcart.getInstance().orderTaxEnable) "1" else "0"
        }
        // While roaming, the stored roam data is sent instead of the cart's serialised contents.
        // The same string is returned as the tuple's second element.
        val roamData: String
        if (MMKVHelper.getRoamStatus()) {
            roamData = Shopcart.getInstance().roamData
        } else {
            roamData = Shopcart.getInstance().getAllData(false).message
        }
        par["order"] = roamData

        // Points are sent only when the point feature is supported and the deducted point count is
        // non-zero. `toPlainString` avoids exponent notation in the amount.
        if (EnableCenter.isSupportUserPoint() && Shopcart.getInstance().subtractMemberPoint != 0) {
            par["point"] = Shopcart.getInstance().subtractMemberPoint.toString()
            val pointSaleStr = Shopcart.getInstance().subtraceMemberPointPrice.toPlainString()
            par["point_sale"] = pointSaleStr
        }
        par["app_start_time"] = Shopcart.getInstance().appStartTime.toString() // 下单开始时间
        // Weight is added only when plugin 217 is enabled and the device is not roaming.
        if (DataManager.getInstance().getPluginStatus(217)) {//称重插件
            if (!MMKVHelper.getRoamStatus()) {
                val totalWeightStr = SessionHelper.getTotalWeight().toString()
                L.i("下单发送的重量字段total_weight值$totalWeightStr")
                par["total_weight"] = totalWeightStr
            }
        }

        // 使用优惠券
        if (!order.orderSet.promotionCouponList.isEmpty()) {
            val couponIds = GsonUtils.getInstance().beanToJson(order.orderSet.getCouponIdList())
            par["promotion_coupon_ids"] = couponIds
        }
        // 附件
        if (!order.orderSet.attachmentList.isEmpty()) {
            val orderAttachment = order.orderSet.uploadAttachmentString
            L.i("下单发送的附件值$orderAttachment")
            par["attachments"] = orderAttachment
        }
        // 标签
        if (!order.orderSet.tagList.isEmpty()) {
            val tagIds = order.orderSet.getUploadTagString()
            L.i("下单发送的标签值$tagIds")
            par["tag"] = tagIds
        }
        par["point_produce"] = if (order.orderSet.isCurrentOrderUsePoint) "1" else "0"

        val cashPriceStr = Shopcart.getInstance().totalPriceFinal.toString()

        par["cashier_price"] = cashPriceStr.toString()
        // `CashSession` receives the map and may add entries to it. `shopping_cart_sort` is
        // written afterwards, so that value wins if the same key was set there.
        CashSession.getInstance().appendLocalControl(par)
        par["shopping_cart_sort"] =LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE").toString()
        // The activity price is sent only when the promotion entrance is shown and the current
        // order set actually has a sale activity.
        if (EnableCenter.isShowPromotionActivityEntrance()) {
            val saleActivity = Shopcart.getInstance().currentOrderSet.saleActivity
            if (saleActivity != null) {
                val activitySalePriceStr = saleActivity.sale_price.toString()
                par["activity_sale_price"] = activitySalePriceStr
            }
        }


        return Tuple2(par, roamData)
    }

    /**
     * 返回编辑订单变化生变化的参数
     */
    private fun getOrderEditConfigParams(isChangePrice: Boolean): Map<String, String> {
        // With `isChangePrice` true, the map holds only the stored order's id plus the
        // payment-belong flag. Otherwise it carries the edit id, formatted free amount, cashier
        // price and VAT flag.
        val par = linkedMapOf<String, String>()
        if (isChangePrice) {
            val detailResponse = MMKVHelper.getOrderDetail()
            par["doc_id"] = detailResponse.id
        } else {

            val editId = Shopcart.getInstance().current().edit_id
            par["doc_id"] = editId
            val decimalFreePrice =
                PrecisionStrategyHelper.bigDecimalToString(
                    Shopcart.getInstance().toZeroPrice,
                    PrecisionAndStrategy.PRICE, false, true
                )
            // The cashier price is the final total minus the formatted free amount. For example, a
            // total of 100.00 with `free` "0.37" gives "99.63". `Util.NullCheck` with "0.00"
            // supplies the text parsed by `BigDecimal`.
            val cashierPrice =
                Shopcart.getInstance().totalPriceFinal.subtract(BigDecimal(Util.NullCheck(decimalFreePrice, "0.00")))
            par["free"] = decimalFreePrice
            par["cashier_price"] = cashierPrice.toString()
            par["is_vat"] = if (Shopcart.getInstance().orderTaxEnable) "1" else "0"
        }
        //根据插件状态加上plugin_id 为222传递
        par["show_payment_belong"] =
            if ((DataManager.getInstance().getPluginStatus(222)
                        && LocalSettingHelper.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF))
            ) "1" else "0"
        return par
    }


    /**
     * 返回编辑订单固定的参数
     */
    @JvmStatic
    fun getOrderEditFixedParams(editPrice: Boolean): Map<String, String> {
        // With `editPrice` true, only "id" from the stored order detail and the cart sort setting
        // are sent. Otherwise the current cart order is described in full for resubmission.
        val par = linkedMapOf<String, String>()

        if (editPrice) {
            val detailResponse = MMKVHelper.getOrderDetail()
            par["id"] = detailResponse.id
        } else {
            val order = Shopcart.getInstance().current()
            //编辑税率
            par["is_vat"] = if (Shopcart.getInstance().orderTaxEnable) "1" else "0"
            if (order.orderSet.isEditOrderUseLastSurchargeTax) {
                // 使用原来的附加费税率
                par["use_latest_surtax"] = "1"
            }
            // Uses the order's own warehouse and falls back to the config warehouse, through
            // `Util.NullCheck`, when the order has none.
            val orderWarehouseId =
                Util.NullCheck(order.warehouse_id, DataManager.getInstance().config.warehouseId)
            par["warehouse_id"] = orderWarehouseId.toLong().toString() // 仓库ID
            val type = order.type
            val editId = order.edit_id
            par["id"] = editId
            if (order.isRetailOrder) {
                par["retail_type"] = "1"
                par["type"] = "1"
            } else {
                par["type"] = type.toString()
            }

            val clientId = Shopcart.getInstance().customer().id!!
            par["client_id"] = clientId.toString()
            val clientAddId = Shopcart.getInstance().customer().add_id
            par["client_add_id"] = clientAddId

            // Unlike the add builder, a non-foreign build omits `order_print` instead of sending
            // "0". `sync` below is always sent.
            if (AppTypeUtils.isForeign()) {
                // 编辑订单是否提交自动打印
                par["order_print"] = LocalSettingHelper.getLocalKeySetting("PLUGIN_AUTO_PRINT_EDIT_ORDER").toString()
            }
            // 是否同步打印
            par["sync"] = LocalSettingHelper.getLocalKeySetting("PLUGIN_SYNC_PRINT_EDIT_ORDER").toString()
            var shipping_name = order.shipping_name
            val shipping_price = order.shipping_price
            if (TextUtils.isEmpty(shipping_name)) {
                shipping_name = ""
            }
            par["shipping_name"] = shipping_name
            par["shipping_price"] = if (shipping_price != null) shipping_price.toString() else "0"

            val reserveId = order.advance_id
            if (!TextUtils.isEmpty(reserveId)) {
                par["reserve_id"] = reserveId
            }

            // 积分
            if (EnableCenter.isSupportUserPoint()) {
                par["point"] = Shopcart.getInstance().subtractMemberPoint.toString()
                val pointSaleStr = Shopcart.getInstance().subtraceMemberPointPrice.toPlainString()
                par["point_sale"] = pointSaleStr
            }

            val sales = OrderUtils.getOrderDiscount(order)
            par["sale"] = sales

            // The seller is sent unchanged, without the staff-id substitution done for new orders.
            val sellerId: Long? = order.seller_id
            if (sellerId != null) {
                par["seller_id"] = sellerId.toString()
            }

            val remake = order.remark

            if (!TextUtils.isEmpty(remake)) {
                par["remark"] = remake
            }
            // There is no roaming branch here: the cart's serialised contents are always sent.
            val orderData = Shopcart.getInstance().getAllData(false).message
            par["order"] = orderData

            // 附件
            if (!order.orderSet.attachmentList.isEmpty()) {
                val orderAttachment = order.orderSet.uploadAttachmentString
                L.i("下单发送的附件值$orderAttachment")
                par["attachments"] = orderAttachment
            }
            par["point_produce"] = if (order.orderSet.isCurrentOrderUsePoint) "1" else "0"

            val totalPriceFinal = Shopcart.getInstance().totalPriceFinal
            val decimalFreePrice =
                Util.NullCheck(PrecisionStrategyHelper.bigDecimalToString(
                    Shopcart.getInstance().toZeroPrice,
                    PrecisionAndStrategy.PRICE, false, true
                ), "0.00")
            // Same subtraction as the edit configuration builder, so both maps carry matching
            // `free` and `cashier_price` values.
            val cashierPriceStr = totalPriceFinal.subtract(BigDecimal(decimalFreePrice)).toString()
            par["cashier_price"] = cashierPriceStr


            //海外且未开启插件232时使用旧的税率
            if (AppTypeUtils.isForeign()) {
                if (!DataManager.getInstance().getPluginStatus(232)){
                    par["use_old_vat_rate"] = "1"
                }
            }
        }

        // Written in both branches, so even the price-only edit carries the cart sort setting.
        par["shopping_cart_sort"] =LocalSettingHelper.getLocalKeySetting("CART_SORT_TYPE").toString()

        return par
    }

    /**
     * 静态获取订单相关固定参数
     */
    @JvmStatic
    fun getOrderFixedParams(): Tuple2<Map<String, String>, String> {
        // Collects the discount-related fields of the current order: manual sale, reduction
        // promotion and its cap, coupons, points, formatted free amount and order data. The order
        // data string is returned again as the tuple's second element.
        val par = linkedMapOf<String, String>()
        val order = Shopcart.getInstance().current()
        val sales = OrderUtils.getOrderDiscount(order)
        par["sale"] = sales
        if (order.isDefaultOrRetailOrder && order.orderSet.reductionInfo != null) {
            val ids: MutableList<Any> = ArrayList()
            ids.add(order.orderSet.reductionInfo!!.id)
            val reductionIds = JsonUtils.getInstance().objectToJson(ids)
            par["promotion_ids"] = reductionIds
            // The cap comes from the reduction's `getReductionValue` applied to `totalPrice`, not
            // to `totalPriceFinal`, which the other builders use for `cashier_price`.
            par["max_sale"] =
                order.orderSet.reductionInfo!!.getReductionValue(Shopcart.getInstance().totalPrice).toString() //促销优惠最高可优惠

        }
        // 使用优惠券
        if (!order.orderSet.promotionCouponList.isEmpty()) {
            val couponIds = GsonUtils.getInstance().beanToJson(order.orderSet.getCouponIdList())
            par["promotion_coupon_ids"] = couponIds
            // The coupon deduction amount is sent next to the coupon ids only when at least one
            // coupon is applied.
            val sale: BigDecimal = Shopcart.getInstance().promotionCouponDeductionPrice
            par["promotion_coupon_sale"] = sale.toString()
        }
        // 积分
        if (EnableCenter.isSupportUserPoint() && Shopcart.getInstance().subtractMemberPoint != 0) {
            par["point"] = Shopcart.getInstance().subtractMemberPoint.toString()
            val pointSaleStr = Shopcart.getInstance().subtraceMemberPointPrice.toPlainString()
            par["point_sale"] = pointSaleStr
        }
        par["free"] =
            PrecisionStrategyHelper.bigDecimalToString(
                Shopcart.getInstance().toZeroPrice,
                PrecisionAndStrategy.PRICE, false, true
            )
        // Unlike the add builder, roaming here depends only on the stored status and does not also
        // require a non-empty roam code.
        val isRoaming = MMKVHelper.getRoamStatus()
        val roamData: String
        if (isRoaming) {
            roamData = Shopcart.getInstance().roamData
        } else {
            roamData = Shopcart.getInstance().getAllData(false).message
        }
        par["order"] = roamData


        return Tuple2(par, roamData)
    }


    /**
     * 返回客户预存款变化的参数
     */
    private fun getClientCashConfigParams(): Map<String, String> {
        // Holds only the client id and the payment-belong flag. The id is not forced, so a missing
        // id is sent as "null".
        val par = linkedMapOf<String, String>()
        val clientId = Shopcart.getInstance().customer().id
        par["client_id"] = clientId.toString()

        //根据插件状态加上plugin_id 为222传递
        val isShowPaymentBelong = (DataManager.getInstance()
            .getPluginStatus(222)
                && LocalSettingHelper.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF))

        par["show_payment_belong"] = if (isShowPaymentBelong) "1" else "0"
        return par
    }

    /**
     * Sends just the client id, taken from the cart's current customer, as the fixed parameters
     * for the client pre-deposit scene.
     */
    @JvmStatic
    fun getClientCashFixedParams(): Map<String, String> {
        val par = linkedMapOf<String, String>()
        val clientId = Shopcart.getInstance().customer().id
        par["client_id"] = clientId.toString()
        return par
    }

}
