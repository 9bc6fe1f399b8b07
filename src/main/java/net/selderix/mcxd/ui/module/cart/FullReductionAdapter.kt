/*
 * Renders each reduction rule as one text row, with wording chosen by the rule's type. A
 * fixed-amount cut fills a template by plain string replacement. A discount uses a format template
 * whose wording differs between foreign and other builds. ViewHolder binds its single TextView
 * with ButterKnife when it is created.
 */
package net.selderix.mcxd.ui.module.cart

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import net.selderix.mcxd.AppTypeUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.response.ReductionRule
import net.selderix.mcxd.bean.response.ReductionType
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.selderix.mcxd.util.Util

class FullReductionAdapter(context: Context, list: List<ReductionRule>) :
        MRecyclerBaseAdapter<ReductionRule, FullReductionAdapter.ViewHolder>(context, list) {

    override fun getLayoutId(): Int = R.layout.item_full_reduction

    override fun getHolder(convertView: View): ViewHolder = ViewHolder(convertView)

    override fun getItemView(holder: ViewHolder, item: ReductionRule, position: Int) {
        // This `when` is an expression with no else branch, so it must cover every ReductionType.
        holder.tv.text = when (item.reductionType) {
            ReductionType.PRICE -> {
                // Replaces the literal markers s1 and s2 with the threshold and the amount off.
                // Both values pass through Util.subZeroAndDot first.
                mContext.getString(R.string.order_promotion_full_reduced_tips2)
                        .replace("s1", Util.subZeroAndDot(item.fullPrice.toString()))
                        .replace("s2", Util.subZeroAndDot(item.subValue.toString()))
            }
            ReductionType.DISCOUNT -> {
                // Foreign builds show a percentage: percentText gets a % appended after
                // subZeroAndDot.
                if (AppTypeUtils.isForeign()) {
                    String.format(mContext.getString(R.string.full_minus_template),
                            Util.subZeroAndDot(item.fullPrice.toString()),
                            Util.subZeroAndDot(item.percentText) + "%"
                    )
                } else {
                    // Other builds show discountText instead of a percentage.
                    String.format(mContext.getString(R.string.full_discount_template),
                            Util.subZeroAndDot(item.fullPrice.toString()),
                            Util.subZeroAndDot(item.discountText)
                    )
                }
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.text)
        lateinit var tv: TextView

        init {
            ButterKnife.bind(this, itemView)
        }
    }


}
