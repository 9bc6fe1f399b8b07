/*
 * Holds one shop reduction promotion and builds two values only when they are first read.
 * shopRules turns each pair in rules into a ReductionRule tagged with this id and reductionType.
 * fullShops serialises promotion_shop to JSON, reads its "sale" array and keeps the ids of the
 * shops that are selected. Both getters store their result, and setting either value back to null
 * makes the next read rebuild it.
 */
package net.selderix.mcxd.bean.response

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import net.selderix.mcxd.util.JsonUtils
import org.json.JSONException
import org.json.JSONObject

class ReductionResult {
    var start_time: Long = 0
    var end_time: Long = 0
    var id: String = ""
    var promotion_shop: Any? = null
    var discount_type: String = "1"
    var rules: List<List<Double>> = arrayListOf()
    var available: Int = 0

    /**
     * Any discount_type not matching an enum code falls back to PRICE.
     */
    val reductionType: ReductionType
        get() = ReductionType.values().firstOrNull { it.type == discount_type } ?: ReductionType.PRICE

    val isAvailable: Boolean
        get() = available == 1

    /**
     * 店铺优惠 rule
     */
    var shopRules: List<ReductionRule>? = null
        get() {
            if (field == null) {
                field = initRules()
            }
            return field
        }

    /**
     * 全场优惠
     */
    var fullShops: List<Long>? = null
        get() {
            if (field == null) {
                field = initFullShops()
            }
            return field
        }

    /**
     * The "sale" key must exist, because getString sits outside the try. Only a JSONException
     * raised while reading the list is swallowed, and in that case the method returns the ids
     * gathered so far.
     */
    private fun initFullShops(): List<Long> {
        val promotionShop = JsonUtils.getInstance().objectToJson(promotion_shop)
        val promotionShopJson = JSONObject(promotionShop)
        val sale = promotionShopJson.getString("sale")
        val shopList = ArrayList<Long>()
        if (!TextUtils.isEmpty(sale)) {
            try {
                val data: List<PromotionShop> = JsonUtils.getGson().fromJson(
                    sale,
                    object : TypeToken<List<PromotionShop>>() {}.type
                )
                for (shop in data) {
                    if (shop.isSelected()) {
                        shopList.add(shop.shop_id)
                    }
                }
            } catch (ignored: JSONException) {
            }
        }
        return shopList
    }

    private fun initRules(): List<ReductionRule> {
        val reductionRules = ArrayList<ReductionRule>()
        for (rule in rules) {
            // Only the first two numbers of each rule are used, as Double strings, so 100 becomes
            // "100.0".
            reductionRules.add(ReductionRule(id, rule[0].toString(), rule[1].toString(), reductionType))
        }
        return reductionRules
    }

}
