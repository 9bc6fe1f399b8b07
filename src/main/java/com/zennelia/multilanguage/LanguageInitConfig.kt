package com.zennelia.multilanguage

import okhttp3.Interceptor

/**
 * What the app tells the language library: the project and app version its packs are for, the
 * interceptor its requests go through, and whether the library logs.
 */
class LanguageInitConfig(
    var projectType: Int = 1,
    var appVersion: String = "",
    var projectId: String = "",
    var interceptor: Interceptor? = null,
    var logSwitch: Boolean = false
)
