/*
 * Contract letting the presenter report whether the account is still expired.
 */
package net.selderix.mcxd.ui.module.account.expire

import net.selderix.mcxd.ui.module.base.BaseView

interface ExpireView : BaseView {
    fun checkResult(isExpire: Boolean)
}
