/*
 * Binds each promotion activity to one row showing its name and description. For selected
 * activities, the row also shows the price and a check icon. The base adapter receives the row
 * layout and a holder factory, and getItemView fills one holder from one item.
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
import net.selderix.mcxd.bean.response.PromotionActivity
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class PromotionDetailAdapter(context: Context, list: MutableList<PromotionActivity>) : MRecyclerBaseAdapter<PromotionActivity, PromotionDetailAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int =
        R.layout.item_promotion_detail

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    /**
     * The price text is always set but hidden with GONE for unselected items, so the row collapses
     * instead of leaving a gap. Both visibilities are set on every bind, so a reused holder never
     * keeps the state of its previous item.
     */
    override fun getItemView(holder: ViewHolder, item: PromotionActivity, position: Int) {
        holder.name.setText(item.name)
        holder.des.setText(item.getDes())
        val select = item.isSelect
        holder.price.setText(item.priceString)
        holder.price.setVisibility(if (select) View.VISIBLE else View.GONE)
        holder.checkImageView.setVisibility(if (select) View.VISIBLE else View.GONE)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_name)
        lateinit var name: TextView
        @BindView(R.id.tv_price)
        lateinit var price: TextView
        @BindView(R.id.tv_des)
        lateinit var des: TextView
        @BindView(R.id.iv_check)
        lateinit var checkImageView: ImageView

        /**
         * Fields are bound from the item view at construction, so they are ready before any
         * getItemView call.
         */
        init {
            ButterKnife.bind(this, itemView)
        }
    }
}
