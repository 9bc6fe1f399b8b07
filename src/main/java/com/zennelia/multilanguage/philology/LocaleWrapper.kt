/*
 * Produces a Context whose resources use a chosen Locale. On API 24 and later it builds a new
 * configuration context and wraps it in LocaleWrapper. On older releases it changes the given
 * context's resources in place and returns that same context. The configuration object read from
 * the context's resources is changed on both paths.
 */
package com.zennelia.multilanguage.philology

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList
import com.zennelia.multilanguage.utils.VersionUtils
import java.util.Locale

class LocaleWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrapWrapper(context1: Context, newLocale: Locale): Context {
            var context =
                context1
            val res = context.resources
            val configuration: Configuration = res.configuration
            if (VersionUtils.isAfter24()) {
                configuration.setLocale(newLocale)
                val localeList: LocaleList =
                    LocaleList(newLocale)
                // Sets the process-wide default LocaleList, so it affects more than the returned
                // context.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                context = context.createConfigurationContext(configuration)
                //特殊处理一下
                return LocaleWrapper(context)
            } else {
                // This pre-24 path has no createConfigurationContext step, so the caller gets back
                // the same context object with its resources updated.
                configuration.locale = newLocale;
                res.updateConfiguration(configuration, res.displayMetrics);
            }
            return context
        }
    }


}
