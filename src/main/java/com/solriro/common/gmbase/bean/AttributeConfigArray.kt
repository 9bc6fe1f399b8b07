/*
 * Parses a JSON array of attribute configs and indexes each entry by key, so getters can read a
 * value as a string list, string, int or switch. translateData clears and refills that index, so
 * getters see only the latest parse, and a repeated key keeps its last entry. Integer reads of
 * absent keys default to 1 or 2 for keys in the two default sets.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.common.gmbase.objects.AttributeConfig
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class AttributeConfigArray : GMBaseArray<AttributeConfig>(FlutterDataType.ATTRIBUTE_CONFIG_ARRAY) {

    /**
     * data数据来源
     */
    private val mutableMap = mutableMapOf<String, AttributeConfig>()
    val map: Map<String, AttributeConfig>
        get() = mutableMap

    //默认保存两位小数点的配置
    private val defaultTwoPrecisionSet = setOf(
        "doc_detail_sale_sub_price_precision",//商品小计
        "doc_detail_vatax_precision",//增值税
        "doc_detail_surtax_precision",
        "doc_detail_tax_precision",
        "doc_sub_price_precision",//商品小计
        "doc_sale_price_precision",//单据金额
        "doc_vatax_precision",//增值税
        "doc_surtax_precision",
        "doc_ship_price_vatax_precision",
        "doc_surtax_precision",
        "doc_ship_price_surtax_precision",
        "doc_ship_price_vatax_precision",
        "doc_tax_precision",//国内消费税
        "goods_price_precision",//商品零售


        //折扣价(折扣后单价)小数点
        "sku_after_discount_price_precision"
    )

    //默认值为1的配置
    private val defaultOneSet = setOf(
        "declaration_doc_type",
        "generate_declaration_target_3",
    )


    /**
     * The value must already be a list; a missing key or a null value yields a new empty list.
     */
    fun getMultiSelectByKey(key: String): List<String> {
        return mutableMap[key]?.value?.let {
            @Suppress("UNCHECKED_CAST")
            it as MutableList<String>
        } ?: mutableListOf()
    }

    fun getSelectByKey(key: String): String {
        return mutableMap[key]?.value?.let { it as String } ?: ""
    }

    /**
     * Example: a stored "3" returns 3; an absent doc_tax_precision returns 2, an absent
     * declaration_doc_type returns 1, and any other absent key returns 0.
     */
    fun getSelectByKeyAsInt(key: String): Int {
        return mutableMap[key]?.value?.let { (it as String).toInt() } ?: if (defaultOneSet.contains(
                key
            )
        ) {
            1
        } else if (defaultTwoPrecisionSet.contains(key)) {
            2
        } else 0
    }

    fun getSelectDefaultByKey(key: String): String {
        return mutableMap[key]?.defaultValue!!
    }

    /**
     * The switch is on only when the value is a number equal to 1 after truncation to an int, so a
     * value of 1.0 also counts as on, and a missing key is off.
     */
    fun getSwitchByKey(key: String): Boolean {
        return mutableMap[key]?.let {
            1 == (it.value as Number).toInt()
        } ?: false
    }

    override fun translateData(json: String?): MutableList<AttributeConfig> {
        val list: MutableList<AttributeConfig> = if (json.isNullOrEmpty() || json == "null") {
            mutableListOf()
        } else {
            JsonUtils.getGson().fromJson(json, object : TypeToken<MutableList<AttributeConfig>>() {}.type)
        }
        mutableMap.clear()
        list.forEach {
            mutableMap[it.key] = it
        }
        return list
    }
}
