/*
 * Groups integer precision settings for document-level, line-level, shipping and goods amounts and
 * quantities, one field for each setting. The class has no methods, so any rounding based on these
 * numbers is done by callers.
 */
package com.solriro.common.gmbase.objects.rule

/**
 * All sixteen fields are required non-null Ints with no defaults, so constructing one needs every
 * value. The data-class equals, hashCode and copy cover all of them.
 */
data class DocPrecision(
    /**
     * sbs_doc_detail_sale_sub 行级小计价格
     */
    val doc_detail_sale_sub_price_precision: Int,
    /**
     * sbs_doc_detail.doc_detail_surtax 行级附加税
     */
    val doc_detail_surtax_precision: Int,
    /**
     * sbs_doc_detail.doc_detail_tax 行级税额
     */
    val doc_detail_tax_precision: Int,
    /**
     * sbs_doc_detail.doc_detail_vatax 行级增值税
     */
    val doc_detail_vatax_precision: Int,
    val doc_recharge_rule_sale_precision: Int,
    /**
     * sbs_doc_detail.doc_detail_price 行级售价
     */
    val doc_sale_price_precision: Int,
    /**
     * sbs_doc.doc_ship_price_surtax 运费附加税
     */
    val doc_ship_price_surtax_precision: Int,
    /**
     * sbs_doc.doc_ship_price_vatax 运费增值税
     */
    val doc_ship_price_vatax_precision: Int,
    val doc_sub_price_precision: Int,
    val doc_surtax_precision: Int,
    val doc_tax_precision: Int,
    val doc_vatax_precision: Int,
    val goods_price_precision: Int,
    val goods_quantity_precision: Int,
    /**
     * sbs_doc_detail.sku_after_discount_price 客单优惠后售价
     */
    val sku_after_discount_price_precision: Int,
    /**
     * sbs_doc_detail.sku_sub_price 行级小计
     */
    val sku_sub_price_precision: Int
)
