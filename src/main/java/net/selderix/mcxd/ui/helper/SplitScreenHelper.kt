/*
 * Adds a new-task flag to intents when split-screen mode is on.
 */
package net.selderix.mcxd.ui.helper

import android.content.Intent
import net.selderix.mcxd.App
import net.selderix.mcxd.sp.MMKVHelper
import net.selderix.mcxd.util.AndroidUtil

object SplitScreenHelper {
    /**
     * 系统是否支持分屏
     */
    val split = AndroidUtil.isAfter24(App.getContext())

    fun checkIntent(intent: Intent) {
        if (split && MMKVHelper.isSplitMode()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
