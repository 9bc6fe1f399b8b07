/*
 * Describes one kind of place-order warning: its text, an optional subtitle, a numeric type, and
 * what ignoring it does. isShowIgnore defaults to true, so only the implementations that override
 * it hide the ignore choice.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

interface BasePlaceOrderError {
    val tips: String
    val isShowSubTitle: Boolean
    val subTitle: String
    val type: Int
    val isShowIgnore: Boolean
        get() = true

    fun ignore()
}
