/*
 * Shows a drop-down popup for the session's pending (held) orders, from which the user can hold
 * the current cart, reopen or delete a held order, or open the full list. Holding turns the cart
 * into JSON and passes it through GZIPUtil.compressHex, then posts it to the databox
 * shop_cart/save endpoint. Local backup and pending run only after that request succeeds. Deleting
 * posts the order id to shop_cart/del and runs the caller's action only on success. Both network
 * paths show a retry alert on failure and run through RxUtils.applySchedulers.
 */
package net.selderix.mcxd.ui.module.main

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.bean.response.Response
import net.selderix.mcxd.dao.Customer
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.http.Zennelia
import net.selderix.mcxd.util.GZIPUtil
import net.selderix.mcxd.util.JsonUtils
import net.selderix.mcxd.util.RxUtils

class PendingOrderPopup(private val mContext: Context) {

    /**
     * Returns VISIBLE only when count exceeds 5. With 5 pending orders the all-pending button and
     * its divider stay GONE; with 6 they show.
     */
    private fun setVisibilityByCount(count: Int): Int {
        return if (count > 5) View.VISIBLE else View.GONE
    }

    /**
     * The action runs only after the delete request succeeds. On failure nothing local changes and
     * a network-retry alert appears instead.
     */
    fun deletePendingOrderNet(order: Order, action: () -> Unit) {
        val builder = Zennelia.ParamsBuilder()
        // Appending the empty string gives the id's string form.
        builder.put("shop_cart_key", order.id.toString() + "")
        Zennelia.Account().saveCartData(DataCenterManager.serverDomainObject.get("databox") + "/api/shop_cart/del", builder.build())
            .compose(RxUtils.applySchedulers())
            .subscribe({
                action()
            }, { throwable ->
                AlertDialog.Builder(mContext).setMessage(getKeyText(R.string.check_network_retry))
                    .setPositiveButton(R.string.public_OK, null).show()
                throwable.printStackTrace()
            })
    }

    fun getKeyText(@StringRes id: Int): String {
        return mContext.resources.getString(id)
    }

    /**
     * The progress dialog cannot be cancelled. It is dismissed on success, on an Rx error, and on
     * an exception thrown while the chain is being built.
     */
    fun pendOrderNet() {
        val dialog = ProgressDialog(mContext)
        dialog.setMessage(getKeyText(R.string.public_wait))
        dialog.setCancelable(false)
        dialog.show()
        try {
            Observable.create<Tuple2<Boolean, Zennelia.ParamsBuilder>> { subscriber ->
                val builder = Zennelia.ParamsBuilder()
                val map = HashMap<String, String>()
                val cartData = SessionHelper.getCurrentCartData(true)
                map["key"] = cartData.currentOrderId.toString()
                // The order id and the compressed cart JSON go into one map, which is sent as JSON
                // under the single "data" parameter.
                map["shoppingCartData"] = GZIPUtil.compressHex(JsonUtils.getInstance().objectToJson(cartData))
                builder.put("data", JsonUtils.getInstance().objectToJson(map))
                // The flag emitted here is always true, so concatMap takes the save branch.
                subscriber.onNext(Tuple2(true, builder))
                subscriber.onComplete()
            }
                .concatMap {
                    if (it._1) {
                        // This runs before the save request is sent, but the payload was already
                        // built from the cart upstream.
                        Shopcart.getInstance().clearOrderItemAndColorOrderItemNotInShopCart()
                        Zennelia.Account().saveCartData(DataCenterManager.serverDomainObject.get("databox") + "/api/shop_cart/save", it._2.build())
                    } else {
                        Observable.create<Response> {
                            it.onNext(Response())
                            it.onComplete()
                        }
                    }
                }
                .compose(RxUtils.applySchedulers())
                .subscribe({
                    // The backup is taken before pending() is called, and both run only after the
                    // server save succeeds.
                    Shopcart.getInstance().setCurrentOrderBackup()
                    dialog.dismiss()
                    Shopcart.getInstance().pending()
                }, { throwable ->
                    dialog.dismiss()
                    AlertDialog.Builder(mContext).setMessage(getKeyText(R.string.check_network_retry))
                        .setPositiveButton(R.string.public_OK, null).show()
                    throwable.printStackTrace()
                })
        } catch (e: Exception) {
            dialog.dismiss()
            e.printStackTrace()
        }

    }

    @SuppressLint("InflateParams")
    fun show(showAsView: View, dismissListener: PopupWindow.OnDismissListener) {
        val view = View.inflate(mContext, R.layout.layout_popup_pending, null)
        val btnPending = view.findViewById<View>(R.id.btn_pending)
        val btnAllPending = view.findViewById<TextView>(R.id.btn_all_pending)
        val btnAllPendingLine = view.findViewById<View>(R.id.btn_all_pending_line)
        val pendingList = view.findViewById<RecyclerView>(R.id.pending_list)
        // The popup is focusable, has a transparent background and accepts outside touches, so a
        // tap outside it dismisses it and fires dismissListener.
        val pendingPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        pendingPopup.setBackgroundDrawable(ColorDrawable(0x00000000))
        pendingPopup.isTouchable = true
        pendingPopup.isOutsideTouchable = true
        pendingPopup.setOnDismissListener(dismissListener)
        val orders = SessionHelper.pendingOrders()
        // A null list counts as zero orders.
        val size = orders?.size ?: 0
        btnAllPendingLine.visibility = setVisibilityByCount(size)
        btnAllPending.visibility = setVisibilityByCount(size)
        // With no orders, only the background changes and no adapter is set on the list.
        if (size == 0) {
            btnPending.setBackgroundResource(R.drawable.bg_pending_empty)
        } else {
            btnPending.setBackgroundResource(R.drawable.bg_pending_not_empty)
            val popupPendingOrderAdapter = PopupPendingOrderAdapter(mContext, object : MainActivity.OnPendingOrderClickListener{
                override fun onDeleteClick(order: Order) {
                    // The popup closes only after the server delete succeeds and the order is
                    // removed locally.
                    deletePendingOrderNet(order) {
                        Shopcart.getInstance().onPendingRemove(order)
                        pendingPopup.dismiss()
                    }
                }

                override fun onPendingOrderClick(order: Order, customer: Customer) {
                    Shopcart.getInstance().onPendingOrderClick(mContext, order, customer)
                    pendingPopup.dismiss()
                }
            })
            pendingList.adapter = popupPendingOrderAdapter
        }
        btnPending.setOnClickListener {
            if (Shopcart.getInstance().isEmpty) {
                AlertDialog.Builder(mContext).setMessage(getKeyText(R.string.order_cannotPendingOrderByNoItem))
                    .setPositiveButton(R.string.public_OK, null).show()
            } else {
                pendOrderNet()
            }
            // The popup closes after either outcome: the empty-cart alert or the start of the pend
            // request.
            pendingPopup.dismiss()
        }
        btnAllPending.setOnClickListener {
            mContext.startActivity(Intent(mContext, PendingOrderActivity::class.java))
            pendingPopup.dismiss()
        }
        // Measuring with UNSPECIFIED gives the popup's natural height before it is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The y offset lifts the popup above the anchor so that its bottom meets the anchor's top.
        // With a 48px anchor and a 300px popup, the offset is -348.
        PopupWindowCompat.showAsDropDown(pendingPopup, showAsView, 0, -view.measuredHeight - showAsView.height, Gravity.START)
    }


}
