/*
 * Binds each shop to a row that shows its name and a mark for the cart's current shop, and passes
 * row taps to onItemClickListener with the row's position and shop.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.selderix.mcxd.R
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.bean.Shop
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class ShopcartShopSelectAdapter(
        context: Context,
        list: List<Shop>
) : MRecyclerBaseAdapter<Shop, ShopcartShopSelectAdapter.ViewHolder>(context, list) {
    /**
     * When it is null, taps on rows do nothing.
     */
    var onItemClickListener: OnItemClickListener? =  null

    interface OnItemClickListener {
        fun onClick(position: Int, shop: Shop)
    }

    override fun getLayoutId(): Int =
        R.layout.item_shop_select

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    override fun getItemView(holder: ViewHolder, item: Shop, position: Int) {
        holder.shop.text = item.name
        // The listener is set again on every bind, so it captures the position and item of the
        // latest binding.
        holder.shop.setOnClickListener {
            onItemClickListener?.onClick(position, item)
        }
        // The cart's shop_id is compared to item.id after toLong. A null shop_id hides the mark on
        // every row, and INVISIBLE keeps the mark's space so the rows stay aligned.
        if (Shopcart.getInstance().current().shop_id ==  null || Shopcart.getInstance().current().shop_id!!.toLong() != item.id) {
            holder.select.visibility = View.INVISIBLE
        } else {
            holder.select.visibility = View.VISIBLE
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @BindView(R.id.tv_shop) lateinit var shop: TextView
        @BindView(R.id.img_select) lateinit var select: ImageView
        /**
         * The views are looked up as soon as the holder is built, so shop and select are set
         * before getItemView uses them.
         */
        init {
            ButterKnife.bind(this, view)
        }
    }
}
