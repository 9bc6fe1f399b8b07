package com.solriro.common.gmbase.bean

/**
 * A country or area: its key (country code), shown name and telephone area code.
 */
data class CountryAreaBean(
    var id: Long = 0L,
    var key: String = "",
    var name: String = "",
    var area_code: String = ""
)
