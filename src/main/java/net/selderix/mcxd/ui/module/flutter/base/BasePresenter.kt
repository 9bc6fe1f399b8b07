/*
 * Lets a view attach to and detach from a presenter.
 */
package net.selderix.mcxd.ui.module.flutter.base

import com.zennelia.base.BaseView

interface BasePresenter {

    fun attach(view: BaseView)

    fun detach()


}
