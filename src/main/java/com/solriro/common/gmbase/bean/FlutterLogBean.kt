package com.solriro.common.gmbase.bean

/**
 * A log line handed to the Flutter logger: its level ("i", "d", "wtf"), text and journal type.
 */
data class FlutterLogBean(
    val grade: String,
    val msg: String,
    val type: String
)
