package com.zennelia.multilanguage.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

/**
 * The language library's own preferences: the picked language and the change time of each
 * downloaded language pack.
 */
@SuppressLint("StaticFieldLeak")
object PreferenceUtil {

    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("zennelia_multilanguage", Context.MODE_PRIVATE)
    }

    /** The stored value, or defValue when none is stored or init has not run. */
    @JvmStatic
    fun getString(key: String, defValue: String?): String? = preferences?.getString(key, defValue) ?: defValue

    @JvmStatic
    fun commitString(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.commit()
    }
}
