/*
 * Maps a precision type code to the number of decimal places to keep. Some codes give fixed counts
 * (0, 2, 4 or 6). Others read DataManager config, DataCenterManager attribute config or rule
 * config on every call, so nothing is cached and the result follows the current config.
 * isDecimalPrecision reads the same quantity setting that the PRECISION_QUANTITY branch returns.
 */
package net.selderix.mcxd.helper

import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.gmbase.DataCenterManager

object PrecisionHelper {

    /**
     * The fixed scales used below: four for discounts, six for PRECISION_LOSS_SIX, and two as the
     * recharge fallback.
     */
    private const val FourScale = 4

    private const val TwoScale = 2

    private const val SixScale = 6

    private const val ZeroScale = 0

    /**
     * 根据精度类型获取保留的小数位数
     * @param type
     * @return
     */
    @JvmStatic
    @JvmOverloads
    fun getCommonPrecision(@PrecisionAndStrategy.PrecisionType type: Int = PrecisionAndStrategy.PRECISION_COMMON): Int {
        // Codes with no branch fall to else and get 2. That includes PRECISION_PRICE (13) and a
        // strategy code passed by mistake. With no argument, type is PRECISION_COMMON, which also
        // gives 2.
        return when (type) {
            PrecisionAndStrategy.PRECISION_COMMON -> {
                2
            }
            // Whole-number types share zero decimals.
            PrecisionAndStrategy.PRECISION_INTEGER,
            PrecisionAndStrategy.PRECISION_UNIT_QUANTITY -> {
                0
            }
            PrecisionAndStrategy.PRECISION_QUANTITY -> {
                // Comes from the goods quantity setting, which isDecimalPrecision also reads.
                DataManager.getInstance().config.goodsQuantityPrecision
            }
            PrecisionAndStrategy.PRECISION_DISCOUNT -> {
                FourScale
            }
            PrecisionAndStrategy.PRECISION_PRICE_AFTER_DISCOUNT -> {
                DataManager.getInstance().config.discountPricePrecision
            }
            PrecisionAndStrategy.PRECISION_PRICE_SKU_SUB -> {
                DataManager.getInstance().config.skuSubPricePrecision
            }
            PrecisionAndStrategy.PRECISION_PRICE_GOODS -> {
                DataManager.getInstance().config.goodsPricePrecision
            }
            PrecisionAndStrategy.PRECISION_LOSS_SIX -> {
                SixScale
            }
            // Codes 20–30 each look up an attribute config entry whose key is the constant's name
            // in lowercase. getSelectByKeyAsInt decides what a missing key yields.
            PrecisionAndStrategy.DOC_DETAIL_SALE_SUB_PRICE_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_detail_sale_sub_price_precision")
            }
            PrecisionAndStrategy.DOC_DETAIL_VATAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_detail_vatax_precision")
            }
            PrecisionAndStrategy.DOC_DETAIL_SURTAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_detail_surtax_precision")
            }
            PrecisionAndStrategy.DOC_DETAIL_TAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_detail_tax_precision")
            }
            PrecisionAndStrategy.DOC_SUB_PRICE_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_sub_price_precision")
            }
            PrecisionAndStrategy.DOC_SALE_PRICE_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_sale_price_precision")
            }
            PrecisionAndStrategy.DOC_VATAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_vatax_precision")
            }
            PrecisionAndStrategy.DOC_SURTAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_surtax_precision")
            }
            PrecisionAndStrategy.DOC_TAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_tax_precision")
            }
            PrecisionAndStrategy.DOC_SHIP_PRICE_VATAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_ship_price_vatax_precision")
            }
            PrecisionAndStrategy.DOC_SHIP_PRICE_SURTAX_PRECISION -> {
                DataCenterManager.getAttributeConfigArray().getSelectByKeyAsInt("doc_ship_price_surtax_precision")
            }
            PrecisionAndStrategy.DOC_RECHARGE_RULE_SALE_PRECISION -> {
                // Recharge precision comes from the rule config's precisions object. When that
                // object is null, two decimals are used.
                val precisions = DataCenterManager.getRuleConfigObject().getPrecisions()
                if (precisions != null) precisions.doc_recharge_rule_sale_precision else TwoScale
            }
            else -> {
                2
            }
        }
    }

    /**
     * 是否是小数模式
     * @return
     */
    @JvmStatic
    fun isDecimalPrecision(): Boolean {
        // A quantity precision of zero means whole-number quantities; any other value, including a
        // negative one, counts as decimal mode.
        return DataManager.getInstance().config.goodsQuantityPrecision != 0
    }
}
