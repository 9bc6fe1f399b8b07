package com.solriro.common.alilog

/**
 * One log store of the server's log parameters, with the endpoint it is reached at.
 */
data class LogStore(
    var endpoint: String? = null,
    var logStore: String? = null
)
