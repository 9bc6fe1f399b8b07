/*
 * Carries one configuration entry, and only the exact value "1" counts as enabled.
 */
package com.solriro.common.gmbase.objects.rule

/**
 * 配置项
 * */
data class Config(
    val key: String,
    val name: String,
    val value: String
) {
    fun isEnable(): Boolean {
        return "1" == value
    }
}
