/*
 * Holds the parameters of a translation request: the locale picks the language code and the
 * preference keys. The init block loads utime from preferences and, when LanguageManager has a
 * config, copies project, appVersion and projectId from it.
 */
package com.zennelia.multilanguage.http.model

import android.text.TextUtils
import com.zennelia.multilanguage.LanguageInitConfig
import com.zennelia.multilanguage.manager.LanguageManager
import com.zennelia.multilanguage.utils.PreferenceUtil
import com.zennelia.multilanguage.utils.getSaveKeyWord
import com.zennelia.multilanguage.utils.getSaveUtimeKeyWord
import java.util.Locale

data class LanguageRequestBean(//默认语言中文
    private var locale: Locale = Locale.SIMPLIFIED_CHINESE,
    var utime: String = "0",
    var project: String = "1",
    var appVersion: String = "",
    var projectId: String = ""//项目对应的id
) {

    /**
     * Runs after the constructor arguments are assigned, so any utime passed in is overwritten.
     * The unqualified call resolves to the member below, so the key depends on this bean's locale.
     */
    init {
        utime = PreferenceUtil.getString(getSaveUtimeKeyWord(), "0").toString()
        LanguageManager.languageInitConfig?.let {
            project = it.projectType.toString()
            appVersion = it.appVersion
            projectId = it.projectId
        }
    }

    /**
     * Matching needs both language and country: zh_TW gives "cht", but en_US (ENGLISH has no
     * country) and fr_CA both fall through to "en".
     */
    fun getLang(): String {
        // An empty language is replaced by the device default and kept, so later key lookups use
        // that locale too.
        if (TextUtils.isEmpty(locale.language)) {
            locale = Locale.getDefault()
        }
        val language = locale.language
        val country = locale.country
        if (language == Locale.SIMPLIFIED_CHINESE.language && country == Locale.SIMPLIFIED_CHINESE.country) {
            return "chs"
        }
        if (language == Locale.TRADITIONAL_CHINESE.language && country == Locale.TRADITIONAL_CHINESE.country) {
            return "cht"
        }
        if (language == Locale.ENGLISH.language && country == Locale.ENGLISH.country) {
            return "en"
        }
        if (language == Locale.FRANCE.language && country == Locale.FRANCE.country) {
            return "fr"
        }
        return "en"
    }

    fun getSaveKeyWord(key: String = ""): String {
        return locale.getSaveKeyWord(key)
    }

    fun getSaveUtimeKeyWord(key: String = ""): String {
        return locale.getSaveUtimeKeyWord(key)
    }


}
