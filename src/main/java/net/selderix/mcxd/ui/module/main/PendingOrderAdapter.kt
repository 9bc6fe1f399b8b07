/*
 * Shows the session's pending orders, with search and delete. allOrders is a copy taken when the
 * adapter is built. orders holds what is shown and stays null, so the list is empty, until
 * setSearchQuery points it at allOrders or at a filtered buffer. Each row shows the customer title
 * with the query highlighted, the total after discount and shipping, and the update time. Tapping
 * a row, or confirming a delete, hands the order to the listener.
 */
package net.selderix.mcxd.ui.module.main

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.zennelia.common.utils.DateUtils

import java.util.Locale

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.DataManager
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.util.OrderUtils
import net.selderix.mcxd.util.SpanUtils

/**
 * 挂单列表
 */
class PendingOrderAdapter(val mContext: Context, private val mListener: PendingOrderActivity.OnPendingClickListener)
    : RecyclerView.Adapter<PendingOrderAdapter.Holder>() {
    /**
     * toMutableList makes a new list, so removals below change only this adapter's copy.
     */
    private var allOrders = SessionHelper.pendingOrders().toMutableList()
    /**
     * While this is null, getItemCount reports 0 rows.
     */
    private var orders: MutableList<Order>? = null
    private val filterColor = ContextCompat.getColor(mContext, R.color.colorPrimary)
    private var defaultCustomerTitle: String = DataManager.getInstance().defaultCustomerName

    private fun getPendingOrderTitle(order: Order, customer: Customer?) =
        OrderUtils.getPendingOrderCustomerName(order, customer)

    override fun getItemCount() = orders?.size ?: 0

    var layoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = orders?.get(position)
        val customer = SessionHelper.getCustomer(order?.customer_id)
        val pendingOrderTitle = getPendingOrderTitle(order!!, customer)
        // The query is highlighted in the same title text that setSearchQuery matches against.
        holder.tvCustomerName.text =
            SpanUtils.setForegroundCapitalization(pendingOrderTitle, query, filterColor)
        // The customer-based total is passed on with the order's discount, discount type and
        // shipping price, then formatted at price precision.
        val totalPrice = SessionHelper.getTotalPrice(order, customer)
        holder.tvTotalPrice.text = PrecisionStrategyHelper.bigDecimalToString(
            Shopcart.getInstance().getTotalPriceBy(
                order,
                totalPrice,
                order.discount,
                order.discountType,
                order.shipping_price
            ),
            PrecisionAndStrategy.PRICE,
            true
        )
        holder.itemView.setOnClickListener { mListener.onPendingOrderClick(order, customer) }
        holder.btnRemove.setOnClickListener {
            AlertDialog.Builder(mContext).setMessage(R.string.public_isDeletePendingOrder)
                .setPositiveButton(R.string.public_OK) { _, _ ->
                    allOrders.remove(order)
                    orders?.remove(order)
                    mListener.onDeleteClick(order, position)
                }.setNegativeButton(R.string.public_cancel) { d, _ ->
                    d.dismiss()
                }.show()
        }
        holder.tvTime.text = DateUtils.getTodayInterval(order.updateTime.toLong(),AppTypeUtils.isForeign())
    }

    /**
     * onBindViewHolder reads this for highlighting. It is set before notifyDataSetChanged so
     * rebound rows use the new value.
     */
    var query = ""
    /**
     * This buffer is reused for every non-empty search and cleared in place, since orders may
     * point at it.
     */
    private val localOrder = ArrayList<Order>()
    fun setSearchQuery(string: String) {
        // An empty query shows allOrders itself, not a copy, so deletions appear directly.
        orders = if (TextUtils.isEmpty(string)) {
            allOrders
        } else {
            localOrder.clear()
            for (o in allOrders) {
                val pendingOrderTitle = getPendingOrderTitle(o, SessionHelper.getCustomer(o.customer_id))
                // Both sides are uppercased, so matching is a case-insensitive substring test:
                // "li" becomes "LI", which "LILY" contains, so "Lily" matches. The !! throws if
                // the title is null.
                val name = pendingOrderTitle!!.uppercase(Locale.getDefault())
                if (TextUtils.isEmpty(name)) continue
                if (name.contains(string.uppercase(Locale.getDefault()))) {
                    localOrder.add(o)
                }
            }
            localOrder
        }
        query = string
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val itemView = layoutInflater.inflate(R.layout.item_pending_order, parent, false)
        return Holder(itemView)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_customer_name)
        lateinit var tvCustomerName: TextView

        @BindView(R.id.tv_total_price)
        lateinit var tvTotalPrice: TextView

        @BindView(R.id.btn_remove)
        lateinit var btnRemove: ImageView

        @BindView(R.id.tv_time)
        lateinit var tvTime: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
