/*
 * Binds a list of RechargeAmountRule objects to rows of item_recharge_give_money. The adapter
 * supplies the layout id, creates the ViewHolder and fills its four text fields for each rule.
 */
package net.selderix.mcxd.ui.dialogfragment

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennelia.base.MRecyclerBaseAdapter
import com.solriro.common.gmbase.objects.rule.RechargeAmountRule

import net.selderix.mcxd.R

class RechargeAdapter(context: Context, list: List<RechargeAmountRule>) :
    MRecyclerBaseAdapter<RechargeAmountRule, RechargeAdapter.ViewHolder>(context, list) {
        override fun getLayoutId(): Int {
            return R.layout.item_recharge_give_money
        }

        override fun getHolder(convertView: View): ViewHolder {
            return ViewHolder(convertView)
        }

        override fun getItemView(holder: ViewHolder, item: RechargeAmountRule, position: Int) {
            // The limit amount is placed into the recharge_gift_by_money format string, while
            // give_amount and point are shown as they are.
            holder.title.text = String.format(mContext.getString(R.string.recharge_gift_by_money), item.limit_amount)
            holder.giveMoney.text = item.give_amount
            holder.point.text = item.point
            // When promotions is null, the coupon text is left empty.
            holder.coupon.text =
                item.promotions?.let { it.can_use_num.toString() + "" + mContext.getString(R.string.public_per) } ?: ""
        }

    /**
     * All four TextViews are looked up once when the holder is built, so binding a row only sets
     * their text.
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val giveMoney: TextView = itemView.findViewById(R.id.tv_give_money)
        val point: TextView = itemView.findViewById(R.id.tv_point)
        val coupon: TextView = itemView.findViewById(R.id.tv_coupon)
    }
}
