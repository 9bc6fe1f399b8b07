/*
 * Carries one web page entry as an immutable data class of code, desc, name, url and url_mode, all
 * non-null Strings, and keeps the known entry names as constants.
 */
package com.solriro.common.gmbase.objects

/**
 * 功能类型
 */
data class H5Config(
    val code: String,
    val desc: String,
    val name: String,
    val url: String,
    val url_mode: String
) {
    /**
     * The companion constants sit outside the constructor, so equals, hashCode, copy and toString
     * ignore them.
     */
    companion object {
        /**
         * 采购销售分析
         */
        const val PURCHASE_SALES_ANALYSIS = "purchase_sales_analysis"

        /*
         * 详情封面
         */
        const val SHARE_DETAIL_COVER = "share_detail_cover"

        /*
         * 应用指南
         */
        const val APP_GUIDE = "app_guide"

        /*
         * 商行资讯
         */
        const val BUSINESS_DAY_NEWS = "business_day_news"

        const val SHOP_ENABLE = "shop_enable"

        const val SHOP_DISABLE = "shop_disable"

        const val SHOP_RENEWAL = "shop_renewal"

        const val ELECTRONIC_SIGNATURE = "electronic_signature" //电子签名

        const val ELECTRONIC_CONTRACT = "electronic_contract" //电子合同

        // 出厂资料
        const val FACTORY_DATA = "factory_data"
    }
}
