package com.zennelia.multilanguage

/**
 * The end of a language pack download.
 */
interface RefreshLanguageListener {
    fun refreshSuccess()

    fun refreshFailed(throwable: String)
}
