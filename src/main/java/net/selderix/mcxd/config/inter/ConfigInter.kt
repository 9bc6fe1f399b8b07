/*
 * Declares two read-only Boolean configuration switches for implementers to supply.
 */
package net.selderix.mcxd.config.inter

interface ConfigInter {

    val isReturnedItemsDeduction: Boolean

    /**
     * 是否展示订货数量单位 X1
     */
    val isOrderListNumShowX1: Boolean
}
