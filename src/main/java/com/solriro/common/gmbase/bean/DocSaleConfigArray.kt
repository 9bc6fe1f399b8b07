/*
 * Parses a JSON array of untyped maps, one per config entry, and keeps the parsed list in the
 * public list property.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class DocSaleConfigArray : GMBaseArray<Map<String, Any>>(FlutterDataType.DOC_SALE_CONFIG_ARRAY) {

    var list = mutableListOf<Map<String, Any>>()

    override fun translateData(json: String?): MutableList<Map<String, Any>> {
        val list: MutableList<Map<String, Any>> = if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            JsonUtils.getGson().fromJson<MutableList<Map<String, Any>>>(json, object : TypeToken<MutableList<Map<String, Any>>>() {}.type) ?: mutableListOf()
        }
        // The property is replaced on every parse, so it holds an empty list after null or empty
        // input.
        this.list = list
        return list
    }
}
