/*
 * Builds storage keys from a locale; en-US gives "en-US" + key, or "en-US-utime" + key.
 */
package com.zennelia.multilanguage.utils

import java.util.Locale

fun Locale.getSaveKeyWord(key: String = "") = this.language + "-" + this.country + key

fun Locale.getSaveUtimeKeyWord(key: String = "") =
    this.language + "-" + this.country + "-utime" + key
