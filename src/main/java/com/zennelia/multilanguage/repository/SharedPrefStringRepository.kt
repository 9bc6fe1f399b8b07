package com.zennelia.multilanguage.repository

import android.content.Context

/**
 * The downloaded language packs, one preferences file per pack key (e.g. "zh-CN", "zh-CNCountry"),
 * each text under its key.
 */
class SharedPrefStringRepository(context: Context) {

    private val context = context.applicationContext

    private fun prefs(saveKey: String) = context.getSharedPreferences("language_$saveKey", Context.MODE_PRIVATE)

    /** Replaces the whole pack. */
    fun setStrings(saveKey: String, strings: Map<String, String>) {
        val editor = prefs(saveKey).edit().clear()
        strings.forEach { (key, value) -> editor.putString(key, value) }
        editor.apply()
    }

    fun setString(saveKey: String, key: String, value: String) {
        prefs(saveKey).edit().putString(key, value).apply()
    }

    fun getStrings(saveKey: String): Map<String, String> =
        prefs(saveKey).all.mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap()
}
