/*
 * Counts how many items a batch screen has checked, bounded by checkAbleNum. checkChange moves the
 * count by one per toggle, and setAllSelect jumps to either bound.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.base

import net.selderix.mcxd.ui.module.base.BaseHttpPresenter
import net.selderix.mcxd.ui.module.main.cart.batch.BaseBatchOperationPresenterInterface

abstract class BaseBatchOperationPresenter<V, B> : BaseHttpPresenter<V>(),
        BaseBatchOperationPresenterInterface<B> {

    var checkAbleNum: Int = 0
    var checkedNum: Int = 0

    override fun checkChange(isChecked: Boolean) {
        if (isChecked) {
            // Clamping keeps checkedNum within 0..checkAbleNum even on repeated events; with 3
            // checkable and 3 checked, another check leaves 3. If checkAbleNum is still 0, every
            // increment is refused.
            if (checkedNum < checkAbleNum) {
                checkedNum++
            }
        } else {
            if (checkedNum > 0) {
                checkedNum--
            }
        }
    }

    override fun setAllSelect(isAllSelect: Boolean) {
        if (isAllSelect) {
            checkedNum = checkAbleNum
        } else {
            checkedNum = 0
        }
    }
}
