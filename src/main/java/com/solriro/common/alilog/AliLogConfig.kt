package com.solriro.common.alilog

/**
 * Where a log client sends to: the SLS endpoint, project and log store, with the STS credentials.
 */
data class AliLogConfig(
    val endpoint: String?,
    val project: String?,
    val logstore: String?,
    val accesskeyid: String?,
    val accesskeysecret: String?,
    val securityToken: String?
)
