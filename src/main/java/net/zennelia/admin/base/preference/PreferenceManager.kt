package net.zennelia.admin.base.preference

import com.solriro.zennelia.common.utils.Preference
import net.selderix.mcxd.App

/**
 * The app's shared preference files.
 */
object PreferenceManager {

    /** Settings of the whole app that belong to no account, such as guides already read. */
    @JvmStatic
    fun getCommonPreference(): Preference = Preference.obtain(App.getContext(), "common")
}
