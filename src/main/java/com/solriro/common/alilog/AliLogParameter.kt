package com.solriro.common.alilog

/**
 * The log parameters the server hands out: the project, its log stores, and temporary
 * credentials.
 */
data class AliLogParameter(
    var project: String? = null,
    var logStores: List<LogStore>? = null,
    var accessKeyId: String? = null,
    var accessKeySecret: String? = null,
    var securityToken: String? = null
)
