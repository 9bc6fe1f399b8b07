package com.zennelia.multilanguage.utils

import java.util.Locale

const val LANGUAGE = "language"
const val COUNTRY = "country"

/**
 * The language the user picked, kept in PreferenceUtil; an empty language means "follow the
 * system".
 */
object UpdateLangUtil {

    @JvmStatic
    fun getLocalLanguage(): Locale {
        val language = PreferenceUtil.getString(LANGUAGE, "") ?: ""
        if (language.isEmpty()) return Locale.getDefault()
        return Locale(language, PreferenceUtil.getString(COUNTRY, "") ?: "")
    }

    @JvmStatic
    fun saveLanguage(locale: Locale) {
        PreferenceUtil.commitString(LANGUAGE, locale.language)
        PreferenceUtil.commitString(COUNTRY, locale.country)
    }
}
