/*
 * Shows the cart's products as a checkable list and applies batch quantity, discount, price and
 * delete operations to the checked ones through the presenter. The view is set up before the first
 * refresh, and the presenter hands loaded items back through onGetListSuccess. The adapter shares
 * the inherited list and reports each tick to the presenter, which keeps the checkable and checked
 * counts that decide allChecked. Each batch operation passes a fresh snapshot of the checked items
 * to the presenter inside changeUI.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.ui.dialog.DiscountDialog
import net.selderix.mcxd.ui.module.main.cart.batch.BatchChangeListener
import net.selderix.mcxd.ui.module.main.cart.batch.BatchCheckListener
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationFragment

class ProductBatchOperationFragment :
    BaseBatchOperationFragment<ProductBatchOperationPresenter, ProductBatchOperationView, ProductBatchBean>(),
    ProductBatchOperationView {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    lateinit var productBatchOperationAdapter: ProductBatchOperationAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before refresh, because onGetListSuccess notifies it and it is
        // lateinit.
        initView()
        refresh()
    }

    override fun getLayoutId() = R.layout.fragment_batch_operation

    private fun initView() {
        productBatchOperationAdapter = ProductBatchOperationAdapter(list)
        productBatchOperationAdapter.batchCheckListener = object : BatchCheckListener {
            override fun check(isChecked: Boolean) {
                mPresenter.checkChange(isChecked)
                // allChecked is true only when the counts match: with 3 checkable items and 3
                // checked it becomes true, and with 2 checked it becomes false.
                allChecked = mPresenter.checkAbleNum == mPresenter.checkedNum
                val listener: BatchChangeListener? = batchChangeListener
                listener?.notifyCheckChange()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = productBatchOperationAdapter
    }

    override fun hasCheckedItem() = list.any { it.isChecked }

    override fun refresh() {
        mPresenter.refresh()
    }

    override fun check(isChecked: Boolean) {
        allChecked = isChecked
        // Only checkAble items are toggled, so other items keep their state, and allChecked may
        // not match each row.
        list.forEach { if (it.checkAble()) it.isChecked = isChecked }
        productBatchOperationAdapter.notifyDataSetChanged()
    }

    override fun onGetListSuccess(result: MutableList<ProductBatchBean>) {
        // The list is refilled in place because the adapter was built on this same list object.
        list.clear()
        list.addAll(result)
        productBatchOperationAdapter.notifyDataSetChanged()
    }

    override fun getBatchDeleteMessage(): String {
        // The number of checked items is placed into the string resource.
        return String.format(resources.getString(R.string.batch_delete_products), getCheckedList().size.toString())
    }

    override fun getBatchMessage(): String {
        return String.format(resources.getString(R.string.batch_selected_several_products), getCheckedList().size.toString())
    }

    override fun changeNum(num: BigDecimal) {
        // When the fragment has no context, the presenter is not called.
        changeUI { context?.let { mPresenter.changeNum(it, num, getCheckedList()) } }
    }

    override fun changeDiscount(map: HashMap<String, String>) {
        changeUI { mPresenter.changeDiscount(map, getCheckedList()) }
    }

    override fun changePrice(map: HashMap<String, String>) {
        changeUI { mPresenter.changePrice(map, getCheckedList()) }
    }

    /**
     * Builds a new list on each call, so later ticks do not change a snapshot already passed on.
     */
    override fun getCheckedList(): List<ProductBatchBean> {
        val checkedList = mutableListOf<ProductBatchBean>()
        list.forEach { if (it.isChecked) checkedList.add(it) }
        return checkedList
    }

    override fun changeNum(map: HashMap<String, String>) {
        changeUI { context?.let { mPresenter.changeNum(it, map, getCheckedList()) } }
    }

    override fun delete() {
        changeUI { mPresenter.delete(getCheckedList()) }
    }

    override fun hasDiscountChangePermission(): Boolean {
        var hasDiscountChangePermission = super.hasDiscountChangePermission()
        // An empty list keeps the inherited permission result.
        if (hasDiscountChangePermission && list.isNotEmpty()) {
            // The discount permission is checked against the first product in the list
            hasDiscountChangePermission =
                DiscountDialog(context, list[0].product, 0).isHasDiscountChangePermission()
        }
        // The dialog is shown whenever permission is denied, by either check.
        if (!hasDiscountChangePermission) showHasNotPriceChangePermissionDialog()
        return hasDiscountChangePermission
    }
}
