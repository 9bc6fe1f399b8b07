/*
 * Logs errors only when LanguageManager has an init config with logSwitch set to true; a null
 * config turns off all output.
 */
package com.zennelia.multilanguage.utils

import android.util.Log
import com.zennelia.multilanguage.manager.LanguageManager

class PhilologyLog {

    companion object {

        @JvmStatic
        fun e(msg: String, tag: String = "PhilologyLog") {
            val languageInitConfig = LanguageManager.languageInitConfig
            if (languageInitConfig?.logSwitch == true) {
                Log.e(tag, msg)
            }
        }
    }

}
