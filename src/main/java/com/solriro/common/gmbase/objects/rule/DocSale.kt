package com.solriro.common.gmbase.objects.rule

/**
 * 单据生成相关规则
 * */
data class DocSale(
    val column: String,
    val column_func: List<String>,
    val filter: List<String>,
    val precision: Precision
)
