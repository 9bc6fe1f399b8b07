/*
 * Holds tracking action names, some of them templates with a %s slot that getActionByActivityId
 * fills in.
 */
package net.selderix.mcxd.ui.module.flutter.base.methodCallHandler

import kotlin.jvm.JvmStatic

class TrackAction {
    companion object {
        /**
         * Formats the template with the id, so POP_SHOW with id 42 gives action.pop.42.show. A
         * template without %s comes back unchanged.
         */
        @JvmStatic
        fun getActionByActivityId(id: String, action: String): String = String.format(action, id)

        const val SHOP_CART_VIEW_IN_OUT_MONEY = "acton.shoppingcart.view_inout_money"
        const val CASH_GET_QRCODE_BY_SCANNER = "action.cash.get_qrcode_by_scanner"
        const val POP_NO_REMIND = "action.pop.%s.noRemind"
        const val POP_SHOW = "action.pop.%s.show"
        const val POP_CLOSE = "action.pop.%s.close"
        const val POP_VIEW_DETAIL = "action.pop.%s.viewDetail"


    }
}
