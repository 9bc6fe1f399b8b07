/*
 * Holds the payment state of one checkout: regular payment rows, a to-zero adjustment row,
 * aggregate rows looked up as Alipay or WeChat, an optional refund, and the chosen recharge rule
 * with its three give flags. initSupportPaymentList builds the rows from stored payment settings.
 * It must run before the totals, lookups and enable checks, because they loop over the lists
 * directly. getInstance returns one shared, lazily created session, while getNewInstance gives an
 * independent one. clear drops the lists, refund and rule but leaves the give flags as they are.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.util.Log;

import androidx.annotation.Nullable;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.moudle.PayType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.sp.MMKVHelper;

public class CheckoutSession {

    private static CheckoutSession instance;


    private List<Pay> aggregatePays;


    /**
     * Regular rows, one per enabled payment, with toZeroPay as the last entry.
     */
    private List<Pay> pays;


    private Pay toZeroPay;

    /**
     * Enabled Payment entries in the same order as the regular rows of pays, with no to-zero
     * entry.
     */
    private List<Payment> payments;

    private AggregatePay refundPay;
    /**
     * 用户选择充值金额
     */
    private RechargeAmountRule rechargeAmountRule;
    /**
     * 是否允许赠送充值金额
     */
    private boolean userGiveMoney = true;
    /**
     * 是否允许赠送积分
     */
    private boolean userGivePoint = true;
    /**
     * 是否允许赠送促销品
     */
    private boolean userGivePromotion = true;

    public static CheckoutSession getInstance() {
        if (instance == null) {
            instance = new CheckoutSession();
        }
        return instance;
    }

    public static CheckoutSession getNewInstance() {
      return new CheckoutSession();
    }

    /**
     * Aggregate payment is offered only when at least one aggregate row exists and the cart
     * customer is not a supplier.
     */
    public boolean aggregateEnable() {
        return getAggregatePays() != null
                && !getAggregatePays().isEmpty()
                && !Shopcart.getInstance().customer().isSupplier();
    }

    public boolean wechatEnable() {
        // Type 3 matches WeChat rows and type 2 matches Alipay rows. While a refund is active,
        // only the refund's own type is enabled. Otherwise a type is enabled when an aggregate row
        // of that type exists.
        boolean isRefundWechat = refundEnable() && refundPay.getPayType() == 3;
        return (hasAggregateByType(3) && !refundEnable()) || isRefundWechat;
    }

    public boolean aliPayEnable() {

        boolean isRefundAliPay = refundEnable() && refundPay.getPayType() == 2;
        return (hasAggregateByType(2) && !refundEnable()) || isRefundAliPay;
    }

    public void clear() {
        this.aggregatePays = null;
        pays = null;
        toZeroPay = null;
        payments = null;
        refundPay = null;
        rechargeAmountRule = null;
    }

    public void clearAggregatePayMoney() {
        for (Pay pay : aggregatePays) {
            pay.setPrice(BigDecimal.ZERO);
            Log.e("setAggregateMoneyByType", pay.toString());
        }
    }

    @Nullable
    public Pay getAggregatePayByType(@PayType int payType) {
        // Returns the first row matching the type. Types other than 2 and 3 always give null.
        for (Pay pay : aggregatePays) {
            if (payType == 2 && pay.isAlipay()) {
                return pay;
            } else if (payType == 3 && pay.isWechat()) {
                return pay;
            }
        }
        return null;
    }

    public BigDecimal getAggregatePayed() {
        BigDecimal total = BigDecimal.ZERO;
        for (Pay pay : aggregatePays) {
            total = total.add(pay.price);
        }
        return total;
    }

    public List<Pay> getAggregatePays() {
        return aggregatePays;
    }

    public BigDecimal getGiveMoney() {
        // Give money counts only when a rule is selected and the give-money flag is on. The rule's
        // give_amount string is then converted to a BigDecimal.
        return rechargeAmountRule != null && userGiveMoney ?
                BigDecimalUtils.stringToBigdecimal(rechargeAmountRule.getGive_amount()) :
                BigDecimal.ZERO;
    }

    public List<Pay> getMergePays() {
        List<Pay> mergePays = new ArrayList<>();
        // Null lists are skipped, and the result is a new list holding the same Pay objects.
        if (pays != null) mergePays.addAll(pays);
        if (aggregatePays != null) mergePays.addAll(aggregatePays);
        return mergePays;
    }

    public BigDecimal getPayed() {
        // The sum includes the to-zero row. For example, cash 80, WeChat 15 and to-zero 5 total
        // 100, and getPayedExcludeZero then gives 95.
        BigDecimal total = BigDecimal.ZERO;
        for (Pay pay : pays) {
            total = total.add(pay.price);
        }
        for (Pay pay : aggregatePays) {
            total = total.add(pay.price);
        }
        return total;
    }

    public BigDecimal getPayedExcludeZero() {
        return getPayed().subtract(toZeroPay.price);
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Pay> getPays() {
        return pays;
    }

    public RechargeAmountRule getRechargeAmountRule() {
        return rechargeAmountRule;
    }

    public AggregatePay getRefundPay() {
        return refundPay;
    }

    public Pay getToZeroPay() {
        return toZeroPay;
    }

    public boolean hasAggregateByType(@PayType int payType) {
        return getAggregatePayByType(payType) != null;
    }

    public boolean hasPayment() {
        for (Pay pay : pays) {
            // Rows with payment_id -3 and all aggregate rows are not counted, so only a priced
            // regular row makes this true.
            if (pay.payment_id.longValue() != -3L && !BigDecimal.ZERO.equals(pay.price)) {
                return true;
            }
        }
        return false;
    }



    public void initSupportPaymentList() {
        List<Payment> list = MMKVHelper.INSTANCE.getPayments();
        pays = new ArrayList<>();
        payments = new ArrayList<>();
        for (Payment payment : list) {
            if (payment.enable()) {
                Pay pay = new Pay(Long.valueOf(payment.getId()), payment.getName(), BigDecimal.ZERO);
                pays.add(pay);
                payments.add(payment);
            }
        }
        // The to-zero row is built with -3, an empty name and a zero price.
        toZeroPay = new Pay(Long.valueOf(-3L), "", BigDecimal.ZERO);
        pays.add(toZeroPay);

        List<Payment> localAggregateList = MMKVHelper.INSTANCE.getAggregatePay();
        aggregatePays = new ArrayList<>();
        // A missing stored aggregate list leaves aggregatePays empty rather than null.
        if (localAggregateList != null) {
            for (Payment payment : localAggregateList) {
                if (payment.enable()) {
                    Pay pay = new Pay(Long.valueOf(payment.getId()), payment.getName(), BigDecimal.ZERO);
                    aggregatePays.add(pay);
                }
            }
        }
    }

    public boolean isUserGiveMoney() {
        return userGiveMoney;
    }

    public boolean isUserGivePoint() {
        return userGivePoint;
    }

    public boolean isUserGivePromotion() {
        return userGivePromotion;
    }

    public boolean refundEnable() {
        // A refund is active only when the aggregate rows carry a nonzero total and a refund pay
        // has been set.
        return getAggregatePayed().compareTo(BigDecimal.ZERO) != 0
                && refundPay != null;
    }

    public void setAggregateMoneyByType(@PayType int payType, BigDecimal price, long paymentID) {
        Pay pay = getAggregatePayByType(payType);
        if (pay != null) {
            pay.setPrice(price);
            // Besides the amount, the row's id is replaced by paymentID. Nothing happens when no
            // row of that type exists.
            pay.id = paymentID;
            Log.e("setAggregateMoneyByType", pay.toString());
        }
    }

    public void setRechargeAmountRule(RechargeAmountRule rechargeAmountRule) {
        this.rechargeAmountRule = rechargeAmountRule;
    }

    public void setRefundPay(AggregatePay refundPay) {
        this.refundPay = refundPay;
    }

    public void setUserGiveMoney(boolean userGiveMoney) {
        this.userGiveMoney = userGiveMoney;
    }

    public void setUserGivePoint(boolean userGivePoint) {
        this.userGivePoint = userGivePoint;
    }

    public void setUserGivePromotion(boolean userGivePromotion) {
        this.userGivePromotion = userGivePromotion;
    }
}
