/*
 * Shows pending orders in a searchable list and lets the user resume or delete one. Every edit in
 * the search box is passed to the adapter as the query, and cancel empties the box, which resets
 * the query through the same watcher. Tapping an order hands it with its customer to Shopcart.
 * Deleting asks the server to drop the cart first, then removes the order locally and redraws only
 * on success. An EVENT_PENDING_SUCCESS event closes the screen.
 */
package net.selderix.mcxd.ui.module.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import io.reactivex.functions.Consumer

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.widget.ClearEditText
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration
import net.selderix.mcxd.util.DimensionUtils
import net.selderix.mcxd.util.RxUtils

class PendingOrderActivity : BaseActivity() {

    @BindView(R.id.cancel)
    lateinit var cancel: TextView
    @BindView(R.id.et_search)
    lateinit var search: ClearEditText
    @BindView(R.id.recyclerView)
    lateinit var recyclerView: RecyclerView

    lateinit var adapter: PendingOrderAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_pending_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiveEvent()
        //添加搜索框左图
        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.search_icon_gray)!!
        // Bounds left 5dp, top 0, right 25dp, bottom 20dp draw the icon at 20x20dp, shifted 5dp in
        // from the edge.
        drawable.setBounds(
            DimensionUtils.dip2px(5f).toInt(), 0,
            DimensionUtils.dip2px(25f).toInt(), DimensionUtils.dip2px(20f).toInt()
        )
        search.setCompoundDrawables(drawable, null, null, null)
        //添加搜索框清除图片
        val clearIconSize = DimensionUtils.dip2px(15f).toInt()
        // Clear icon is sized to 15x15dp.
        search.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), clearIconSize, clearIconSize)
        adapter = PendingOrderAdapter(this, listener)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                1, 1,
                ContextCompat.getColor(mContext, R.color.line)
            )
        )
        // setText("") triggers afterTextChanged, so the adapter query is reset as well.
        cancel.setOnClickListener { search.setText("") }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                adapter.setSearchQuery(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The watcher only fires on later edits, so the starting query is set here explicitly.
        adapter.setSearchQuery("")
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>?) {
        if (eventCode == Event.EVENT_PENDING_SUCCESS) {
            this.finish()
        }
    }

    /**
     * Property initializers run during construction, so this listener already exists when onCreate
     * passes it to the adapter.
     */
    internal var listener: OnPendingClickListener = object : OnPendingClickListener {
        override fun onPendingOrderClick(order: Order, customer: Customer?) {
            Shopcart.getInstance().onPendingOrderClick(mContext, order, customer)
        }

        override fun onDeleteClick(order: Order, position: Int) {
            // Local removal and redraw run only in the success callback; on failure the order
            // stays in the list.
            deletePendingOrderNet(order) {
                Shopcart.getInstance().onPendingRemove(order)
                adapter.notifyDataSetChanged()
            }
        }

    }

    interface OnPendingClickListener {
        fun onPendingOrderClick(order: Order, customer: Customer?)
        fun onDeleteClick(order: Order, position: Int)
    }

    fun deletePendingOrderNet(order: Order, action: () -> Unit) {
        val params = Zennelia.ParamsBuilder()
        // The order id is sent as a string under shop_cart_key.
        params.put("shop_cart_key", order.id.toString())
        // The URL is the databox entry of serverDomainObject followed by the delete path.
        Zennelia.Account().saveCartData(
            DataCenterManager.serverDomainObject.get("databox") + "/api/shop_cart/del",
            params.build()
        )
            .compose(RxUtils.applySchedulers())
            .subscribe(Consumer<Response> { action() },
                Consumer { throwable ->
                    // A finished screen has no window left for the alert.
                    if (isFinishing || isDestroyed) return@Consumer
                    AlertDialog.Builder(mContext)
                        .setMessage(getKeyText(R.string.check_network_retry))
                        .setPositiveButton(R.string.public_OK, null)
                        .show()
                    // The trace is printed after the dialog, and the early return above skips
                    // both.
                    throwable.printStackTrace()
                })

    }

}
