/*
 * Lets the user pick a payment term for the cart's current order set. On create it builds a list:
 * a fixed "none" entry first, then one entry for each type string in plugin setting 255. The
 * current term is reused as is, and the other terms are built from it. The adapter shows that
 * list. Tapping a term saves it through OrderSetHelper, sets RESULT_OK and closes the screen. The
 * custom-date term is the exception: it first opens a date picker and saves only once a date is
 * picked. initPaymentTermList must run before initView, because the adapter is given the list
 * built there.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.solriro.common.datepicker.DatePickerDialog
import com.solriro.common.datepicker.DateProperty
import com.solriro.common.gmbase.bean.Plugin
import com.solriro.zennelia.common.utils.DateUtils

import java.util.Date

import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.PaymentTerm
import net.selderix.mcxd.sp.OrderSetHelper
import net.selderix.mcxd.ui.dialog.adapter.PaymentTermAdapter
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.util.gson.GsonUtils

class PaymentTermActivity : BaseActivity() {
    @BindView(R.id.recycler_view_tag)
    lateinit var recyclerView: RecyclerView

    lateinit var adapter: PaymentTermAdapter
    /**
     * Filled only by initPaymentTermList, which clears it first so a repeated call does not
     * duplicate entries; the entry order is the display order.
     */
    var paymentTermList: ArrayList<PaymentTerm> = arrayListOf()
    override fun getLayoutId(): Int =
        R.layout.activity_payment_term

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPaymentTermList()
        initView()
    }

    private fun initPaymentTermList() {
        paymentTermList.clear()
        // "none" is always the first entry and is dated 0 days ahead, whatever the plugin setting
        // holds.
        paymentTermList.add(PaymentTerm("none", PaymentTerm.getNextNDaysTime(0)))
        // The setting is read as a JSON list of type strings, and its order sets the order of the
        // remaining entries. A type that matches no branch below is skipped unless it equals the
        // current term's type.
        val list = GsonUtils.getInstance().json2ObList(DataManager.getInstance().getPluginSettingString(255), String::class.java)
        val order = Shopcart.getInstance().currentOrderSet
        for (item in list) {
            // The currently selected term keeps its own settings
            if (order.paymentTerm.type == item) {
                paymentTermList.add(order.paymentTerm)
            } else {
                // Net-day terms count from the current term's basicTime. For example,
                // due_on_net_days_30 gets getNextNDaysTime(30, basicTime) and keeps the same
                // basicTime.
                val basicTime = order.paymentTerm.basicTime
                when (item) {
                    "due_on_custom_date" -> paymentTermList.add(
                        PaymentTerm("due_on_custom_date", PaymentTerm.getNextNDaysTime(0))
                    )
                    "due_on_receipt" -> paymentTermList.add(
                        PaymentTerm("due_on_receipt", PaymentTerm.getNextNDaysTime(0))
                    )
                    "due_on_net_days_15" -> paymentTermList.add(
                        PaymentTerm("due_on_net_days_15", PaymentTerm.getNextNDaysTime(15, basicTime), basicTime)
                    )
                    "due_on_net_days_30" -> paymentTermList.add(
                        PaymentTerm("due_on_net_days_30", PaymentTerm.getNextNDaysTime(30, basicTime), basicTime)
                    )
                    "due_on_net_days_60" -> paymentTermList.add(
                        PaymentTerm("due_on_net_days_60", PaymentTerm.getNextNDaysTime(60, basicTime), basicTime)
                    )
                }
            }
        }
    }

    private fun initView() {
        // The adapter gets the current order set's term as well as the list.
        adapter = PaymentTermAdapter(this, paymentTermList, Shopcart.getInstance().currentOrderSet.paymentTerm)
        adapter.setOnItemClickListener { paymentTerm ->
            if (paymentTerm.type == "due_on_custom_date") {
                showDateDialog(paymentTerm)
            } else {
                saveAndNotifyDataSetChanged(paymentTerm)
            }
        }
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Saves, refreshes the list, sets RESULT_OK with an empty Intent, then finishes. The choice
     * itself travels only through what OrderSetHelper stores.
     */
    private fun saveAndNotifyDataSetChanged(paymentTerm: PaymentTerm) {
        OrderSetHelper.updatePaymentItem(paymentTerm)
        adapter.notifyDataSetChanged()
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    private fun showDateDialog(paymentTerm: PaymentTerm) {
        // The picker opens at the term's current time, converted with getTimeInMillis.
        val property = DateProperty(
            Date(paymentTerm.getTimeInMillis()),
            null
        )
        val dialog = DatePickerDialog(mContext)
        dialog.setListener { property ->
            paymentTerm.time = DateUtils.getDayStartTimeSeconds(property.startDate.time)
            saveAndNotifyDataSetChanged(paymentTerm)
        }
        dialog.setProperty(property)
        dialog.setRecentType(DatePickerDialog.SELECT)
        dialog.show()
    }
}
