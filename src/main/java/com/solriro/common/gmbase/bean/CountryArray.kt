/*
 * Parses a JSON array of country entries and looks up a country name by area code or by key with a
 * linear scan over all(), returning the first match.
 */
package com.solriro.common.gmbase.bean

import com.google.gson.reflect.TypeToken
import com.solriro.common.gmbase.FlutterDataType
import com.solriro.zennelia.common.utils.JsonUtils
import net.selderix.mcxd.gmbase.bean.GMBaseArray

class CountryArray : GMBaseArray<CountryAreaBean>(FlutterDataType.COUNTRY_ARRAY) {
    override fun translateData(json: String?): MutableList<CountryAreaBean> {
        val list: MutableList<CountryAreaBean> = if (json.isNullOrEmpty()) {
            mutableListOf()
        } else {
            // Gson returns null for JSON such as "null", so the elvis keeps the result an empty
            // list.
            JsonUtils.getGson().fromJson<MutableList<CountryAreaBean>>(json, object : TypeToken<MutableList<CountryAreaBean>>() {}.type) ?: mutableListOf()
        }
        return list
    }

    //国家名称
    fun queryCountryNameByAreaCode(areaCode: String): String {
        all().forEach { countryAreaBean ->
            if (countryAreaBean.area_code == areaCode) {
                return countryAreaBean.name
            }
        }
        // An unmatched area code yields an empty string, not null.
        return ""
    }

    //国家名称
    fun queryCountryNameByKey(key: String): String {
        all().forEach { countryAreaBean ->
            if (countryAreaBean.key == key) {
                return countryAreaBean.name
            }
        }
        return ""
    }
}
