package com.solriro.common.alilog

/**
 * Told each time a batch of logs has been sent.
 */
interface LogSuccessListener {
    fun onSuccess()
}
