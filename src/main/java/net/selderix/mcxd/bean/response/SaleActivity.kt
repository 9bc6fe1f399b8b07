/*
 * Holds a promotion payload and answers, for a goods id, whether that id appears in the
 * full-discount list or the n-mix list.
 */
package net.selderix.mcxd.bean.response

import java.math.BigDecimal

data class SaleActivity(
        val activities: MutableList<PromotionActivity>,
        val activity_ids: List<Any>,
        val sale_price: BigDecimal,
        val n_mix_goods_ids: List<String>? = null,
        val full_discount_goods_ids: List<String>? = null
) {

    fun isFullReductionGoods(goodsId: String): Boolean {
        // A null list, which is the default, yields false instead of throwing; isNItemsGoods does
        // the same.
        return if (full_discount_goods_ids != null) {
            full_discount_goods_ids.contains(goodsId)
        } else {
            false
        }
    }

    fun isNItemsGoods(goodsId: String): Boolean {
        return if (n_mix_goods_ids != null) {
            n_mix_goods_ids.contains(goodsId)
        } else {
            false
        }
    }
}
