/*
 * View contract a batch presenter drives: it applies quantity, price or discount changes and
 * deletion, exposes the checked items and their messages, and answers whether price or discount
 * changes are allowed.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import java.math.BigDecimal
import java.util.HashMap

interface BatchOperationViewInterface<T> {
    fun refresh()

    fun changeNum(num: BigDecimal)

    fun changePrice(map: HashMap<String, String>)

    fun changeNum(map: HashMap<String, String>)

    fun changeDiscount(map: HashMap<String, String>)

    fun delete()

    fun getCheckedList(): List<T>

    fun getBatchMessage(): String

    fun hasCheckedItem(): Boolean

    fun getBatchDeleteMessage(): String

    fun check(isChecked: Boolean)

    fun hasDiscountChangePermission(): Boolean

    fun hasPriceChangePermission(): Boolean
}
