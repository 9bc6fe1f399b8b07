/*
 * Lists the cart order items whose skus were reported as deleted or disabled, and lets the user
 * set all of them to zero at once. A sticky EVENT_CHECK_GOODS_ERR event carries the two sku id
 * lists. setTip shows how many distinct ids there are, and spliceData rebuilds the shared items
 * list into section headers, product headers and item rows. ErrGoodsAdapter draws that list
 * through TextHolder or ViewHolder, chosen by each entry's type. Confirming the delete dialog
 * writes every item row back to the cart with quantity zero and closes with result code 787.
 */
package net.selderix.mcxd.ui.module.pay.placeorder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import com.solriro.zennelia.common.utils.BigDecimalUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.ErrOrderItem
import net.selderix.mcxd.bean.Tuple2
import net.selderix.mcxd.dao.Order
import net.selderix.mcxd.event.BaseEvent
import net.selderix.mcxd.event.Event
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.helper.SessionHelper
import net.selderix.mcxd.ui.module.base.BaseActivity
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter

/**
 * 校验商品不可售可删
 */
class CheckGoodsErrActivity : BaseActivity() {
    @BindView(R.id.lv)
    lateinit var listView: ListView

    @BindView(R.id.tip_text)
    lateinit var tipText: TextView

    @BindView(R.id.tv_delete)
    lateinit var tvDelete: TextView

    /**
     * Wraps the same items list that spliceData refills in place, so notifyDataSetChanged is
     * enough to show the new rows.
     */
    var adapter: ErrGoodsAdapter? = null
    private val items = mutableListOf<ErrOrderItem>()
    /**
     * Product ids that already have a type 1 header row; the set spans both sections and is
     * cleared together with items on each rebuild.
     */
    private val productIdSet = mutableSetOf<Long>()

    override fun getLayoutId(): Int {
        return R.layout.activity_check_goods_err
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the sticky event is handled before initListView runs, adapter is still null and
        // spliceData skips the notify. The adapter built afterwards still wraps the already filled
        // list.
        receiveEvent()
        initListView()
        tvDelete.setOnClickListener {
            showDeleteDialog()
        }
    }

    override fun onReceiveStickyEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveStickyEvent(eventCode, baseEvent)
        when (eventCode) {
            // Carries the sku ids of the deleted (_1) and the disabled (_2) goods
            Event.EVENT_CHECK_GOODS_ERR -> {
                // Only the Tuple2 class is checked at runtime; that both parts hold Long values is
                // assumed from the sender.
                val event = baseEvent.data as Tuple2<MutableList<Long>, MutableList<Long>>
                setTip(event)
                spliceData(event)
            }
        }
    }

    /**
     * Adds nothing when the sku or its product is unknown, or when the sku has no items in this
     * order. Otherwise each order item becomes a type 2 row, preceded by a type 1 product header
     * the first time the product is seen. For example, product P whose sku 5 has two items yields
     * header P, item, item.
     */
    private fun addItem(skuId: Long, order: Order) {
        val sku = SessionHelper.getSku(skuId)
        val product = SessionHelper.getProductBySku(skuId)
        val orderItems = SessionHelper.getOrderItems(skuId, order.id)
        if (sku != null && product != null) {
            if (orderItems != null && orderItems.isNotEmpty()) {
                for (item in orderItems) {
                    // 查重
                    if (!productIdSet.contains(product.id)) {
                        items.add(ErrOrderItem(1, product.item_ref))
                    }
                    productIdSet.add(product.id)
                    items.add(ErrOrderItem(2, product.item_ref, item, sku.color_name, sku.size_name))
                }
            }
        }
    }

    private fun initListView() {
        if (adapter == null) {
            adapter = ErrGoodsAdapter(this, items)
            listView.adapter = adapter
        }
    }

    private fun setTip(event: Tuple2<MutableList<Long>, MutableList<Long>>?) {
        if (event == null) {
            return
        }
        val tempList = mutableSetOf<Long>()
        if (!event._1.isNullOrEmpty()) {
            tempList.addAll(event._1)
        }
        if (!event._2.isNullOrEmpty()) {
            tempList.addAll(event._2)
        }
        // Repeated ids are counted once, as spliceData lists each sku only once. For
        // example, _1 = [5, 5] and _2 = [7] shows 2.
        tipText.text = String.format(getString(R.string.Order_billRemindViewTips), tempList.size)
    }

    private fun spliceData(event: Tuple2<MutableList<Long>, MutableList<Long>>) {
        items.clear()
        productIdSet.clear()
        // One cart order is fetched once and used for every addItem call in both sections.
        val order = Shopcart.getInstance().current()
        if (!event._1.isNullOrEmpty()) {
            // Each non-empty section starts with a type 0 header holding a localized title; toSet
            // then drops repeated ids, so a sku listed twice adds its rows once.
            items.add(ErrOrderItem(0, getString(R.string.Order_deletedOrderItems)))
            val skuIds = event._1.toSet()
            for (id in skuIds) {
                addItem(id, order)
            }
        }
        if (!event._2.isNullOrEmpty()) {
            items.add(ErrOrderItem(0, getString(R.string.Order_disableOrderItems)))
            val skuIds = event._2.toSet()
            for (id in skuIds) {
                addItem(id, order)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.Order_deleteInvaildItemsTip)
            .setNegativeButton(R.string.public_cancel, null)
            .setPositiveButton(R.string.public_confirm) { _, _ ->
                if (items.isNotEmpty()) {
                    // Only type 2 rows carry order items; section and product header rows are
                    // passed over.
                    for (errOrderItem in items) {
                        if (errOrderItem.type == 2) {
                            errOrderItem.item?.num = 0.0
                            Shopcart.getInstance().insertOrReplaceWithoutNotice(errOrderItem.item)
                        }
                    }
                }
                // Result code 787 is set only on confirm; cancelling leaves the screen open and
                // sets no result.
                setResult(787)
                finish()
            }.show()
    }

    class ErrGoodsAdapter(context: Context, list: MutableList<ErrOrderItem>) :
        MultiBaseAdapter<ErrOrderItem>(list, context) {
        /**
         * Types 0 and 1 both use the plain text holder, and any other type falls back to a
         * TextHolder with type 0, matching the text layout chosen in getLayoutId.
         */
        override fun getHolder(convertView: View, type: Int): BaseViewHolder {
            return when (type) {
                2 -> {
                    ViewHolder(convertView, type)
                }
                0, 1 -> {
                    TextHolder(convertView, type)
                }
                else -> {
                    TextHolder(convertView, 0)
                }
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return when (viewType) {
                2 -> {
                    R.layout.item_check_goods_err
                }
                0, 1 -> {
                    R.layout.item_place_order_text
                }
                else -> {
                    R.layout.item_place_order_text
                }
            }
        }

        /**
         * The entry's own type field (0 section, 1 product, 2 item) picks both the holder and the
         * layout.
         */
        override fun getItemType(position: Int, item: ErrOrderItem): Int {
            return item.type
        }

        override fun getItemView(viewHolder: BaseViewHolder, item: ErrOrderItem) {
            if (item.type == 2) {
                val holder = viewHolder as ViewHolder
                val orderItem = item.item
                // The quantity is converted from its string form to a BigDecimal, then formatted
                // with the QUANTITY precision strategy.
                val num = PrecisionStrategyHelper.bigDecimalToString(
                    BigDecimalUtils.stringToBigdecimal(orderItem?.num.toString()),
                    PrecisionAndStrategy.QUANTITY,
                    true,
                    false
                )
                holder.tvNumber.text = num
                holder.tvPacket.text = "x${orderItem?.num_per_pack}"
                holder.tvColorName.text = item.colorName
                holder.tvSize.text = item.sizeName

                if (orderItem?.attributes != null) {
                    holder.tvAttribute.text = orderItem.attributes.name
                    holder.tvAttribute.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the view's space in the row when the item
                    // has no attributes.
                    holder.tvAttribute.visibility = View.INVISIBLE
                }
            } else {
                // Both header kinds show only itemRef.
                val holder = viewHolder as TextHolder
                holder.textView.text = item.itemRef
            }
        }
    }

    class ViewHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.tv_number)
        lateinit var tvNumber: AppCompatTextView

        @BindView(R.id.tv_packet)
        lateinit var tvPacket: TextView

        @BindView(R.id.tv_color_name)
        lateinit var tvColorName: TextView

        @BindView(R.id.tv_size)
        lateinit var tvSize: TextView

        @BindView(R.id.tv_attribute)
        lateinit var tvAttribute: TextView
    }

    class TextHolder(view: View, type: Int) : BaseViewHolder(view, type) {
        @BindView(R.id.text)
        lateinit var textView: TextView
    }
}
