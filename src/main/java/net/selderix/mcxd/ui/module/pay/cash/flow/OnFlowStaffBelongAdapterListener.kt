/*
 * Callback the adapter uses to report the tapped staff bean to the activity.
 */
package net.selderix.mcxd.ui.module.pay.cash.flow

import net.selderix.mcxd.bean.FlowStaffBelongBean

interface OnFlowStaffBelongAdapterListener {
    fun onItemClick(flowStaffBelongBean: FlowStaffBelongBean)
}
