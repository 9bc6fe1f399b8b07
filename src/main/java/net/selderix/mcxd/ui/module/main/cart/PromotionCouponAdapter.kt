/*
 * Fills one coupon row per item: the spending condition, the name, the amount or percent, the
 * validity range, the date the coupon was received and a check box. The overrides supply the row
 * layout and the holder, and getItemView fills a bound row from its item. lastCheckItem marks the
 * one coupon drawn as checked. Every other row is drawn unchecked, and its item's checked flag is
 * cleared.
 */
package net.selderix.mcxd.ui.module.main.cart

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.solriro.zennelia.common.utils.DateUtils
import net.selderix.mcxd.R
import net.selderix.mcxd.bean.PromotionCouponResponse
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.sp.OrderSet
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter

class PromotionCouponAdapter(context: Context, list: List<PromotionCouponResponse.PromotionCouponBean>) :
        MRecyclerBaseAdapter<PromotionCouponResponse.PromotionCouponBean, PromotionCouponAdapter.ViewHolder>(context, list) {

    interface OnItemClickListener {
        fun onClick(position: Int, shippingName: String)
    }

    /**
     * Only the item equal to this one is drawn checked; while it is null every row is unchecked.
     */
    var lastCheckItem: PromotionCouponResponse.PromotionCouponBean? = null

    override fun getLayoutId(): Int {
        return R.layout.item_promotion_coupon
    }

    override fun getHolder(convertView: View): ViewHolder {
        return ViewHolder(convertView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.tv_money)
        lateinit var money: TextView

        @BindView(R.id.tv_condition)
        lateinit var condition: TextView

        @BindView(R.id.tv_name)
        lateinit var name: TextView

        @BindView(R.id.tv_use_time)
        lateinit var useTime: TextView

        @BindView(R.id.tv_get_time)
        lateinit var getTime: TextView

        @BindView(R.id.check_coupon)
        lateinit var couponCheckBox: CheckBox

        init {
            ButterKnife.bind(this, itemView)
        }
    }

    override fun getItemView(holder: ViewHolder, item: PromotionCouponResponse.PromotionCouponBean, position: Int) {
        // A minimum spend of exactly 0.0 means the coupon works for any order; otherwise the
        // minimum is shown through Double's toString, so 50.0 appears as "50.0".
        val condition = if (item.enable_value == 0.0) {
            mContext.getString(R.string.Coupon_condition_whatever)
        } else {
            String.format(mContext.getString(R.string.Coupon_condition_enable_money), item.enable_value.toString())
        }
        holder.condition.text = condition
        holder.name.text = item.name
        // A fixed coupon shows the amount it takes off, and a percent coupon its share of the
        // total, so a value of 0.1 shows as 10%.
        holder.money.text = if (item.discount_type == OrderSet.TYPE_PERCENT) {
            // toPlainString undoes the exponent form that stripTrailingZeros can give, so a value
            // of 0.10 prints as 10 and not 1E+1, and 0.125 prints as 12.5.
            item.value.movePointRight(2).stripTrailingZeros().toPlainString() + "%"
        } else {
            PrecisionStrategyHelper.bigDecimalToString(item.value, PrecisionAndStrategy.PRICE)
        }

        val startTime = DateUtils.formatDate(item.stime)
        val endTime = DateUtils.formatDate(item.etime)
        // The start and end times fill the string's two placeholders in that order.
        val useTime = String.format(mContext.getString(R.string.Coupon_condition_time), startTime, endTime)
        holder.useTime.text = useTime

        holder.getTime.text = String.format( mContext.getString(R.string.Coupon_get_time), DateUtils.formatDate(item.ctime))

        // Rows are reused, so the box is set in both branches; unchecked items also have their
        // checked flag reset, keeping the data in line with the single checked item.
        if (item == lastCheckItem) {
            holder.couponCheckBox.isChecked = true
        } else {
            holder.couponCheckBox.isChecked = false
            item.setChecked(false)
        }
    }
}
