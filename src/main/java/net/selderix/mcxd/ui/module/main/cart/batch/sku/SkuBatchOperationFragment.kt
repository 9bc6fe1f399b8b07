/*
 * Lists cart items as rows that can be ticked, and hands the ticked rows to the presenter for
 * batch discount, price, quantity and delete operations. On view creation the adapter is built and
 * the presenter is asked to refresh. Its result arrives through onGetSkuListSuccess, which fills
 * the shared list the adapter reads. Row ticks and select-all both update that list, and each
 * batch action runs its presenter call inside changeUI with the rows from getCheckedList.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.sku

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.zennelia.common.utils.L

import java.math.BigDecimal

import net.selderix.mcxd.R
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.dialog.DiscountDialog
import net.selderix.mcxd.ui.module.main.cart.batch.BatchCheckListener
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationFragment

class SkuBatchOperationFragment : BaseBatchOperationFragment<SkuBatchOperationPresenter, SkuBatchOperationView, SkuBatchBean>(), SkuBatchOperationView {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    lateinit var skuBatchOperationAdapter: SkuBatchOperationAdapter

    override fun refresh() {
        mPresenter.refresh()
    }

    /**
     * Replaces the contents in place rather than reassigning, because the adapter was built around
     * this same list object.
     */
    override fun onGetSkuListSuccess(result: MutableList<SkuBatchBean>) {
        list.clear()
        list.addAll(result)
        skuBatchOperationAdapter.notifyDataSetChanged()
    }

    /**
     * A row tick recomputes allChecked by comparing the presenter's checkable and checked counts,
     * then notifies the parent listener. For example, 3 checkable and 3 checked sets it true.
     */
    private fun initView() {
        skuBatchOperationAdapter = SkuBatchOperationAdapter(list)
        skuBatchOperationAdapter.batchCheckListener = object : BatchCheckListener {
            override fun check(isChecked: Boolean) {
                mPresenter.checkChange(isChecked)
                L.i("切换回调 ${mPresenter.checkAbleNum} ${mPresenter.checkedNum}")
                this@SkuBatchOperationFragment.allChecked = mPresenter.checkAbleNum == mPresenter.checkedNum
                batchChangeListener?.notifyCheckChange()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = skuBatchOperationAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_batch_operation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView has to run first so the adapter exists when onGetSkuListSuccess notifies it.
        refresh()
    }

    override fun changeDiscount(map: HashMap<String, String>) {
        changeUI { mPresenter.changeDiscount(map, getCheckedList()) }
    }

    override fun changePrice(map: HashMap<String, String>) {
        changeUI { mPresenter.changePrice(map, getCheckedList()) }
    }

    override fun getBatchMessage(): String {
        return String.format(resources.getString(R.string.batch_selected_several_sku), getCheckedList().size.toString())
    }

    override fun getBatchDeleteMessage(): String {
        return String.format(resources.getString(R.string.batch_delete_sku), getCheckedList().size.toString())
    }

    override fun delete() {
        changeUI { mPresenter.delete(getCheckedList()) }
    }

    /**
     * Rows whose checkAble is false keep their state, while allChecked still takes the requested
     * value.
     */
    override fun check(isChecked: Boolean) {
        allChecked = isChecked
        for (bean in list) {
            if (bean.checkAble()) {
                bean.isChecked = isChecked
            }
        }
        skuBatchOperationAdapter.notifyDataSetChanged()
    }

    /**
     * Checked rows showing exactly 0.0 are left out, so batch messages and operations count only
     * nonzero rows. For example, checked rows showing 2.0 and 0.0 give a list of size 1.
     */
    override fun getCheckedList(): List<SkuBatchBean> {
        val result = ArrayList<SkuBatchBean>()
        for (bean in list) {
            if (bean.isChecked && 0.0 != bean.showNum) {
                result.add(bean)
            }
        }
        return result
    }

    /**
     * Unlike getCheckedList, this ignores the shown count, so a checked row showing 0.0 still
     * makes the result true.
     */
    override fun hasCheckedItem(): Boolean {
        var hasCheckItem = false
        for (bean in list) {
            if (bean.isChecked) {
                hasCheckItem = true
            }
        }
        return hasCheckItem
    }

    /**
     * The presenter call is skipped when the fragment has no context.
     */
    override fun changeNum(num: BigDecimal) {
        changeUI { context?.let { mPresenter.changeNum(it, num, getCheckedList()) } }
    }

    override fun changeNum(map: HashMap<String, String>) {
        changeUI { context?.let { mPresenter.changeNum(it, map, getCheckedList()) } }
    }

    /**
     * The base permission is narrowed by a discount dialog built for the first row's product and
     * order item only; the !! throws if either id is null. A false result shows the no-permission
     * dialog before returning.
     */
    override fun hasDiscountChangePermission(): Boolean {
        var hasDiscountChangePermission = super.hasDiscountChangePermission()
        if (hasDiscountChangePermission && list.isNotEmpty()) {
            val bean = list[0]
            hasDiscountChangePermission = DiscountDialog(mContext, SessionHelper.getProduct(bean.pdaCartItem.productId!!), SessionHelper.getOrderItem(bean.pdaCartItem.orderItemId!!), true, 0).isHasDiscountChangePermission
        }
        if (!hasDiscountChangePermission) {
            showHasNotPriceChangePermissionDialog()
        }
        return hasDiscountChangePermission
    }
}
