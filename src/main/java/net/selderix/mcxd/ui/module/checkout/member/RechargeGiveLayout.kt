/*
 * Shows the money, points and coupon gifts that come with a recharge as three check rows, and
 * copies each row's check state into the shared CheckoutSession. The init block inflates the rows,
 * wires each check box to a session setter and starts every box disabled. setRechargeAmountRule
 * then decides for each row, from the current Shopcart customer and the given rule, whether it is
 * enabled and checked and what it displays. A parent assigns listener to hear about money toggles
 * and coupon taps, and can read the money row back through isGiveMoneyChecked.
 */
package net.selderix.mcxd.ui.module.checkout.member

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.zennelia.common.utils.BigDecimalUtils

import net.selderix.mcxd.R
import net.selderix.mcxd.api.EnableCenter
import net.selderix.mcxd.api.Shopcart
import net.selderix.mcxd.helper.PrecisionAndStrategy
import net.selderix.mcxd.helper.PrecisionStrategyHelper
import net.selderix.mcxd.ui.module.checkout.CheckoutSession

/**
 * desc :   营业时候充值,赠送 UI显示
 */

class RechargeGiveLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @BindView(R.id.layout_money)
    lateinit var money: ChecktItemCommonLayout

    @BindView(R.id.layout_point)
    lateinit var point: ChecktItemCommonLayout

    @BindView(R.id.layout_coupon)
    lateinit var coupon: ChecktItemCommonLayout

    /**
     * This stays null while init runs, which is why every callback uses a safe call; the parent
     * assigns it after construction.
     */
    var listener: RechargeGiveLayoutListener? = null

    /**
     * The session is fetched on first use, which here is the first check-state change.
     */
    val session: CheckoutSession by lazy { CheckoutSession.getInstance() }

    init {
        initView()
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        View.inflate(context, R.layout.layout_recharge_give, this)
        ButterKnife.bind(this)

        val amountRuleOfgift = context.getString(R.string.amount_of_gift)
        // Each row's listener writes its state into the session. Only the money row also notifies
        // the parent, so a parent that must react to point or coupon changes cannot rely on this
        // listener.
        money.setTitle(amountRuleOfgift).setCheckBoxEnable(false).setOnCheckedChangeListener { _, b ->
            session.setUserGiveMoney(b)
            listener?.onGiveMoneyChecked(b)
        }

        val pointRuleOfgift = context.getString(R.string.point_of_gift)
        point.setTitle(pointRuleOfgift).setCheckBoxEnable(false).setOnCheckedChangeListener { _, b ->
            session.setUserGivePoint(b)
        }

        // This only sets visibility; the coupon row is still configured and written to the session
        // when it is hidden.
        coupon.visibility = if (EnableCenter.isCouponEnableWithShopCart()) VISIBLE else GONE
        val couponRuleOfgift = context.getString(R.string.coupons_of_gift)
        coupon.setTitle(couponRuleOfgift).setCheckBoxEnable(false).setOnCheckedChangeListener { _, b ->
            session.setUserGivePromotion(b)
        }

    }

    /**
     * Reads the check box directly, so it reflects both user taps and the setChecked calls made in
     * setRechargeAmountRule.
     */
    fun isGiveMoneyChecked(): Boolean {
        return money.checkBox.isChecked
    }

    fun reset() {
        // Routes a placeholder rule through the normal setter, so a reset goes through the same
        // branching as real data.
        setRechargeAmountRule(RechargeAmountRule("", "", "", "0", "", "0", "0", null, "", "", 0.0, 0.0))
    }

    //设置充值赠送数据
    fun setRechargeAmountRule(rule: RechargeAmountRule) {
        var give_amount = BigDecimalUtils.stringToBigdecimal(rule.give_amount)
        var customer = Shopcart.getInstance().customer()

        // A customer who is allowed to run a debt, or who already has one, gets no gifts at all:
        // all three rows are unchecked, disabled and cleared, whatever the rule offers.
        if (customer.isAllowDebt || customer.isHasDebt) { //白名单或者已经欠款
            if (customer.isAllowDebt)
                money.contentTextView.text = context.getString(R.string.no_give_money_because_of_customer_allow_debt)
            else
                money.contentTextView.text = context.getString(R.string.no_give_money_because_of_customer_has_debt)
            money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))

            // The session is also set explicitly, because setChecked(false) fires the listener
            // only when the box was checked before.
            money.setChecked(false).setCheckBoxEnable(false)
            session.setUserGiveMoney(false)

            point.setChecked(false).setCheckBoxEnable(false)
            point.contentTextView.text = ""
            point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
            session.setUserGivePoint(false)

            coupon.setChecked(false).setCheckBoxEnable(false)
            coupon.contentTextView.text = ""
            coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
            coupon.moreImageView.visibility = View.GONE
            coupon.warningTextView.visibility = View.GONE
            session.setUserGivePromotion(false)
            // This replaces any earlier coupon click handler with one that does nothing, so a tap
            // on a disabled row no longer reaches onCouponClick.
            coupon.contentTextView.setOnClickListener { }

        } else {
            // A give amount of zero or less, for example "0", leaves the money row unchecked and
            // disabled with empty content.
            if (!BigDecimalUtils.moreThanZero(give_amount)) {
                session.setUserGiveMoney(false)

                money.setChecked(false).setCheckBoxEnable(false)
                money.contentTextView.text = ""
                money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))

            } else {
                // The box is enabled before it is checked. If it changes state, the listener
                // updates the session and the parent; if it was already checked, no callback fires
                // and the session keeps its earlier value.
                money.setCheckBoxEnable(true).setChecked(true)
                money.contentTextView.text = PrecisionStrategyHelper.bigDecimalToString(give_amount, PrecisionAndStrategy.PRICE)
                money.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))

            }

            val point_of_give_amount = BigDecimalUtils.stringToBigdecimal(rule.point)
            if (!BigDecimalUtils.moreThanZero(point_of_give_amount)) {
                session.setUserGivePoint(false)

                point.setChecked(false).setCheckBoxEnable(false)
                point.contentTextView.text = ""
                point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))

            } else {
                point.setCheckBoxEnable(true).setChecked(true)
                // Points use the INTEGER strategy, while the money row above is formatted with
                // PRICE.
                point.contentTextView.text = PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.stringToBigdecimal(rule.point), PrecisionAndStrategy.INTEGER)
                point.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))

            }

            val promotionInfo = rule.promotions
            // A rule without promotions clears the coupon row the same way as the no-gift case.
            if (promotionInfo == null) {
                session.setUserGivePromotion(false)
                coupon.setChecked(false).setCheckBoxEnable(false)
                coupon.contentTextView.text = ""
                coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                coupon.moreImageView.visibility = View.GONE
                coupon.warningTextView.visibility = View.GONE
                coupon.contentTextView.setOnClickListener { }

            } else {
                val coupon_number = BigDecimalUtils.stringToBigdecimal(promotionInfo.can_use_num.toString())
                // The can_use_num count is converted to a BigDecimal so that the same
                // greater-than-zero test used for money and points applies here.
                if (!BigDecimalUtils.moreThanZero(coupon_number)) {

                    session.setUserGivePromotion(false)
                    coupon.setChecked(false).setCheckBoxEnable(false)
                    coupon.contentTextView.text = ""
                    coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.gray4A))
                    coupon.moreImageView.visibility = View.GONE
                    coupon.warningTextView.visibility = View.GONE
                    coupon.contentTextView.setOnClickListener { }

                } else {
                    coupon.setCheckBoxEnable(true).setChecked(true)
                    // For example, with can_use_num 3 the text is the has_choosing string, then 3,
                    // then the public_per string.
                    coupon.contentTextView.text = context.getString(R.string.has_choosing) + coupon_number + context.getString(R.string.public_per)
                    coupon.contentTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_FD6E0F))
                    coupon.moreImageView.visibility = View.VISIBLE
                    val expiredNumber = BigDecimalUtils.stringToBigdecimal(promotionInfo.expired_num.toString())
                    // The warning line appears only when expired_num is above zero; otherwise it
                    // is hidden, so a warning from an earlier rule does not linger.
                    if (BigDecimalUtils.moreThanZero(expiredNumber)) {
                        coupon.warningTextView.visibility = View.VISIBLE
                        coupon.warningTextView.text = "$expiredNumber" + context.getString(R.string.public_per) + context.getString(R.string.expired)
                    } else {
                        coupon.warningTextView.visibility = View.GONE
                    }
                    // Only an enabled coupon row with a positive count gets a working click
                    // handler, which forwards to the parent.
                    coupon.contentTextView.setOnClickListener {
                        listener?.onCouponClick()
                    }
                }
            }
        }
    }

}
