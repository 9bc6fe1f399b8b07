/*
 * Names the three cash-screen modes: OrderCash, EditOrder and EditCash.
 */
package net.selderix.mcxd.ui.module.pay.cash

enum class CashType {
    OrderCash, EditOrder, EditCash
}
