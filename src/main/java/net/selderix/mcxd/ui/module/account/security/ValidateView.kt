/*
 * Contract through which a presenter tells the view that logout succeeded.
 */
package net.selderix.mcxd.ui.module.account.security

import net.selderix.mcxd.ui.module.base.BaseView

interface ValidateView : BaseView {
    fun onLogoutSuccess()
}
