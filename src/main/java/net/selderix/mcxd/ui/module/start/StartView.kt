/*
 * View callbacks through which StartPresenter reports login success or failure.
 */
package net.selderix.mcxd.ui.module.start

import net.selderix.mcxd.ui.module.base.BaseView

interface StartView : BaseView {
    fun autoLoginFailed()
    fun onLoginSuccess()
}
