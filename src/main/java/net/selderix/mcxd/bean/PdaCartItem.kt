/*
 * Holds one PDA cart line with its product, SKU, pricing, quantity and spec-library fields, plus
 * two checks on the promotion flag and discount rate.
 */
package net.selderix.mcxd.bean

class PdaCartItem(
        var type: Int = 2,
        var time: Long = 0L,
        var itemRef: String = "",
        var colorName: String? = "",
        var productPacket: Int? = 1,
        var picUrl: String? = "",
        var price: Double? = 0.0,  //价格
        var sale: Double? = 1.0,   //折扣
        var packet: Int? = 1,
        var num: Double? = 0.0,
        var stockNum: Double? = 0.0,
        var orderItemId: Long? = null,
        var productId: Long? = null,
        var skuId: Long? = null,
        var isPromotion: Int? = 0,  //0:非促销 1：促销
        var remark: String? = "",
        var attributeId: Long? = null,
        var colorGroupId: Long? = null,
        var specification_piece_name: String? = "",  //-------商品规格库-------
        var specification_pack_name: String? = "",
        var one_num: Double? = null,
        var one_store_stock: Double? = null,
        var weight: Double? = 0.0//----------------------------
) {
    fun hasPromotion(): Boolean {
        // Any value other than 0, including null, counts as a promotion.
        return isPromotion != 0
    }

    fun hasSale(): Boolean {
        if (sale == null) return false
        // A discount applies only strictly between 0 and 1, so the default 1.0 and also 0 give
        // false, while 0.85 gives true.
        return sale!! > 0.0 && sale!! < 1.0
    }
}
