/*
 * Lists the recharge amount rules held by DataCenterManager in a dialog, falling back to a
 * placeholder text when there are none. onViewCreated picks which of the two views is shown and
 * fills the list, while onStart widens the dialog window to 90% of the screen.
 */
package net.selderix.mcxd.ui.dialogfragment

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.selderix.mcxd.R
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.itemDecoration.SpaceItemDecoration
import net.selderix.mcxd.ui.module.base.BaseDialogFragment

class RechargeGiveMoneyDialogFragment : BaseDialogFragment() {
    @BindView(R.id.recyclerview)
    lateinit var recyclerview: RecyclerView
    @BindView(R.id.tv_none)
    lateinit var noneTextView: TextView
    /**
     * Assigned only when rules exist, so it stays uninitialised for an empty rule list and reading
     * it then throws.
     */
    lateinit var rechargeAdapter: RechargeAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_recharge_give_money
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val dm = DisplayMetrics()
            val windowManager = activity?.windowManager
            val defaultDisplay = windowManager?.defaultDisplay
            defaultDisplay?.getMetrics(dm)
            // The width is 90% of the display width, truncated, so a 1080 px screen gives 972 px,
            // and the height follows the content.
            val width = (dm.widthPixels * 0.9).toInt()
            val height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rechargeAmountRules = DataCenterManager.ruleConfigObject.getRechargeAmountRules()
        // An empty rule list hides the RecyclerView and shows tv_none, and the adapter and layout
        // manager are then never set.
        if (rechargeAmountRules.isEmpty()) {
            noneTextView.visibility = View.VISIBLE
            recyclerview.visibility = View.GONE
        } else {
            noneTextView.visibility = View.GONE
            recyclerview.visibility = View.VISIBLE
            rechargeAdapter = RechargeAdapter(mContext, rechargeAmountRules)
            recyclerview.layoutManager = LinearLayoutManager(mContext)
            recyclerview.addItemDecoration(SpaceItemDecoration(5))
            recyclerview.adapter = rechargeAdapter
        }
    }

    private fun initData() {

    }
}
