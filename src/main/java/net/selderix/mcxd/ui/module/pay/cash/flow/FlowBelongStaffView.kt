/*
 * Contract the presenter uses to hand the grouped rows, headers included, to the screen.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow

import net.selderix.mcxd.bean.FlowStaffBelongBean
import net.selderix.mcxd.ui.module.base.BaseView

interface FlowBelongStaffView : BaseView {
    fun onGetPortSuccess(list: List<FlowStaffBelongBean>)
}
