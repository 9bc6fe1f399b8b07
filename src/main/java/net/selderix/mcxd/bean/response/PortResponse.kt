/*
 * Response holding a list of FlowStaffBelongBean entries, empty when the JSON leaves it out.
 */
package net.selderix.mcxd.bean.response

import net.selderix.mcxd.bean.FlowStaffBelongBean

class PortResponse : Response() {

    var list: List<FlowStaffBelongBean> = ArrayList()
}
