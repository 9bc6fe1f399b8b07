/*
 * Presenter contract for batch edits on a list of items of type T: deleting, refreshing, counting
 * checkable items, and changing quantity, price or discount for the selected items.
 */
package net.selderix.mcxd.ui.module.main.cart.batch

import android.content.Context

import java.math.BigDecimal
import java.util.HashMap

interface BaseBatchOperationPresenterInterface<T> {
    fun delete(list: List<T>)

    fun refresh()

    fun getCheckAbleNum(list: List<T>): Int

    fun changeNum(context: Context, num: BigDecimal, selectedList: List<T>)

    fun changePrice(map: HashMap<String, String>, selectedList: List<T>)

    fun changeNum(context: Context, map: HashMap<String, String>, selectedList: List<T>)

    fun changeDiscount(map: HashMap<String, String>, selectedList: List<T>)

    fun checkChange(isChecked: Boolean)

    fun setAllSelect(isAllSelect: Boolean)
}
