/*
 * Stores and reads a common-preference flag marking the web guide as read; it reads false until
 * readWebGuide runs.
 */
package net.selderix.mcxd.api

import net.zennelia.admin.base.preference.PreferenceManager

object GuideHelper {
    @JvmStatic
    fun hasReadWebGuide(): Boolean {
        return PreferenceManager.getCommonPreference()["key_read_web_guide", false]
    }

    @JvmStatic
    fun readWebGuide() {
        PreferenceManager.getCommonPreference().save("key_read_web_guide", true)

    }
}
