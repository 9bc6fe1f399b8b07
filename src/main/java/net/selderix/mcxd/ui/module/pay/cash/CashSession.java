/*
 * Holds the state of one checkout in a single process-wide instance. This covers the regular
 * payment rows (pays, kept index-aligned with payments), the aggregate Alipay/WeChat rows, fixed
 * balance and gift rows, an optional refund channel and the control-bypass flags.
 * initSupportPaymentList must run before the summing and lookup methods, because they iterate
 * aggregatePays and pays without null checks, and clear() sets those lists back to null. The
 * bypass setters also record request parameters in ingoreControlMap, setReturnedItemsDeduction
 * writes to localControlMap, and the append methods copy these maps into outgoing request
 * parameters.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.util.Log;

import androidx.annotation.Nullable;

import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.moudle.PayType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.App;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;

public class CashSession {

    /**
     * Holds request parameters, each with the value "1", added by the setIgnore setters when they
     * are passed true. Only setIgnorePlaceOrderControl(false) empties this map; clear() leaves it
     * untouched.
     */
    private Map<String, String> ingoreControlMap = new HashMap<>();

    /**
     * Holds only is_deducted, written by setReturnedItemsDeduction and emptied by
     * resetLocalControl.
     */
    private Map<String, String> localControlMap = new HashMap<>();

    /**
     * Regular payment rows, each starting at a zero amount. The list is null until
     * initSupportPaymentList runs and becomes null again after clear().
     */
    private List<Pay> pays;
    private List<Payment> payments;
    /**
     * Aggregate rows built from the stored aggregate list. Lookups by type return the first Alipay
     * or WeChat row found.
     */
    private List<Pay> aggregatePays;
    /*
     * 退款所用的支付渠道
     * */
    private AggregatePay refundPay;

    private boolean ignoreStockNum;
    private boolean ignorePreSellNum;
    private boolean ignoreBelowPriceIn;
    private boolean ignoreDebt;
    private boolean ignoreReturnControl;
    private boolean ignorePlaceOrderControl;
    private boolean ignorePriceSellMin;
    private boolean ignoreBindCheck;
    /*
     * 赊销
     * */
    private Pay balancePay;
    /*
     * 赠送金额
     * */
    private Pay giveMoneyPay;
    /*
     * 退货是否抵扣
     * */
    private boolean isReturnedItemsDeduction;

    /**
     * The instance is created eagerly when the class is initialized. The constructor calls
     * App.getContext(), so the application context must be ready by the first access.
     */
    private static final CashSession instance = new CashSession();

    public static CashSession getInstance() {
        return instance;
    }

    /**
     * balancePay and giveMoneyPay are never reassigned; clear() only zeroes their amounts, so
     * references to them held elsewhere stay valid.
     */
    private CashSession() {
        // 赊销作为支付渠道,id为-1
        balancePay = new Pay(Pay.PAY_TYPE_BALANCE_ID, App.getContext().getString(R.string.public_balance_pay), BigDecimal.ZERO);
        // 赠送金额作为支付渠道,id为-6
        giveMoneyPay = new Pay(Pay.PAY_TYPE_GIVE_MONEY_ID, App.getContext().getString(R.string.amount_of_gift), BigDecimal.ZERO);
    }

    public boolean aggregateEnable() {
        return getAggregatePays() != null && !getAggregatePays().isEmpty();
    }

    /**
     * While a refund is active (see refundEnable), only the refund channel's own type is offered;
     * otherwise Alipay is offered whenever an Alipay aggregate row exists. For example, refundPay
     * of type 3 with 10 already paid by aggregate gives false here and true in wechatEnable.
     */
    public boolean aliPayEnable() {
        boolean isRefundAliPay = refundEnable() && refundPay.getPayType() == 2;
        return (this.hasAggregateByType(2) && !refundEnable()) || isRefundAliPay;
    }

    public CashSession appendIgnoreControl(Zennelia.ParamsBuilder builder) {
        builder.putAll(ingoreControlMap);
        return this;
    }

    public CashSession appendLocalControl(Zennelia.ParamsBuilder builder) {
        builder.putAll(localControlMap);
        return this;
    }

    public CashSession appendLocalControl(Map<String, String> params) {
        params.putAll(localControlMap);
        return this;
    }

    /**
     * Drops all payment lists and the refund channel and zeroes the balance and gift amounts. The
     * bypass flags and both parameter maps are left as they are.
     */
    public void clear() {
        aggregatePays = null;
        refundPay = null;
        pays = null;
        payments = null;
        balancePay.setPrice(BigDecimal.ZERO);
        giveMoneyPay.setPrice(BigDecimal.ZERO);
    }

    /**
     * Zeroes each aggregate row's amount but keeps its id; aggregatePays must already be non-null.
     */
    public void clearAggregatePayMoney() {

        for (Pay pay : aggregatePays) {
            pay.setPrice(BigDecimal.ZERO);
            Log.e("setAggregateMoneyByType", pay.toString());
        }
    }

    /**
     * @param type - PayType value (2 支付宝, 3 微信)
     */
    @Nullable
    public Pay getAggregatePayByType(@PayType int type) {
        // Returns the first row that matches the type; any type other than 2 or 3 gets null.
        for (Pay pay : aggregatePays) {
            if (type == 2 && pay.isAlipay()) {
                return pay;
            } else if (type == 3 && pay.isWechat()) {
                return pay;
            }
        }
        return null;
    }

    public BigDecimal getAggregatePayed() {
        BigDecimal paid = BigDecimal.ZERO;
        for (Pay pay : aggregatePays) {
            paid = paid.add(pay.price);
        }
        return paid;
    }

    public List<Pay> getAggregatePays() {
        return aggregatePays;
    }

    public Pay getBalancePay() {
        return balancePay;
    }

    public Pay getGiveMoneyPay(){
        return giveMoneyPay;
    }

    public boolean getMemberSystemEnable() {
        return DataManager.getInstance().getPluginStatus(165);
    }

    /**
     * Builds a fresh list in this order: regular rows, aggregate rows, balance, gift. The last two
     * are added only when their amount is non-zero, so a balance of -5 is included but 0 is not.
     * Null lists are skipped here, unlike in getPayed.
     */
    public List<Pay> getMergePays() {
        List<Pay> mergePays = new ArrayList<>();
        if (pays != null)
            mergePays.addAll(pays);
        if (aggregatePays != null)
            mergePays.addAll(aggregatePays);
        if (BigDecimal.ZERO.compareTo(balancePay.price) != 0) {
            mergePays.add(balancePay);
        }
        if (BigDecimal.ZERO.compareTo(giveMoneyPay.price) != 0) {
            mergePays.add(giveMoneyPay);
        }
        return mergePays;
    }

    /**
     * Sums the regular and aggregate rows only, leaving out the balance and gift amounts; both
     * lists must be non-null.
     */
    public BigDecimal getPayed() {
        BigDecimal paid = BigDecimal.ZERO;
        for (Pay pay : pays) {
            paid = paid.add(pay.price);
        }
        for (Pay pay : aggregatePays) {
            paid = paid.add(pay.price);
        }
        return paid;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Pay> getPays() {
        return pays;
    }

    /**
     * 退款所用的支付渠道
     */
    public AggregatePay getRefundPay() {
        return refundPay;
    }

    public boolean hasAggregateByType(@PayType int type) {
        return getAggregatePayByType(type) != null;
    }

    /**
     * 提交完单据恢复
     */
    public void ignoreRelease() {
        // Clearing the place-order control already resets every bypass flag except ignoreBindCheck
        // and empties ingoreControlMap.
        setIgnorePlaceOrderControl(false);
        setIgnoreBelowPriceIn(false);
    }

    /**
     * Rebuilds both row lists from the stored payments with zero amounts, keeping only enabled
     * ones. With isAppointPay, amounts from the saved order's payments are laid over them. Balance
     * goes to balancePay, aggregate entries update or join aggregatePays and set refundPay, known
     * regular entries update their row, and unknown ones are appended. Deductible entries that are
     * not aggregate are skipped.
     */
    public void initSupportPaymentList(boolean isAppointPay) {
        List<Payment> payments = MMKVHelper.INSTANCE.getPayments();
        // pays and this.payments grow together, so index i of each refers to the same payment.
        pays = new ArrayList<>();
        this.payments = new ArrayList<>();
        for (Payment i : payments) {
            if (i.enable()) {
                pays.add(new Pay(i.getId(), i.getName(), BigDecimal.ZERO));
                this.payments.add(i);
            }
        }

        aggregatePays = new ArrayList<>();
        List<Payment> list_aggregate = MMKVHelper.INSTANCE.getAggregatePay();
        if (list_aggregate != null && !list_aggregate.isEmpty()) {
            for (Payment i : list_aggregate) {
                if (i.enable()) {
                    aggregatePays.add(new Pay(i.getId(), i.getName(), BigDecimal.ZERO));
                }
            }
        }

        if (isAppointPay) {
            List<Pay> lis = MMKVHelper.INSTANCE.getOrderDetail().getPosPayment();
            // A null list keeps the freshly built zero-amount rows; aggregatePays has already been
            // rebuilt by this point.
            if (null == lis) {
                return;
            }

            for (Pay pay : lis) {
                if (pay.isBalancePay()) {
                    balancePay.setPrice(pay.price);
                } else if (pay.isDeductible() || pay.isAggregate()) {
                    if (pay.isAggregate()){
                        // Matching relies on Pay.equals. A matched stored row takes the saved
                        // amount and id; otherwise the saved pay itself is appended.
                        if (aggregatePays.contains(pay)) {
                            Pay tempPay = aggregatePays.get(aggregatePays.indexOf(pay));
                            tempPay.setPrice(pay.price);
                            tempPay.id = pay.id;
                        } else {
                            aggregatePays.add(pay);
                        }
                        // Each aggregate entry replaces refundPay, so when there are several the
                        // last one becomes the refund channel. Any entry that is not Alipay is
                        // recorded as type 3.
                        refundPay = new AggregatePay();
                        refundPay.setPayType(pay.isAlipay() ? 2 : 3);
                        refundPay.setPayMoney(pay.price);
                        refundPay.setId(pay.id);
                        refundPay.setPayment_id(pay.payment_id);
                    }
                } else if (this.pays.contains(pay)) {
                    this.pays.get(this.pays.indexOf(pay)).setPrice(pay.price);
                } else {
                    // Here payments is the parameter-free local list of all stored payments,
                    // including disabled ones, not this.payments. A payment no longer stored gets
                    // a row of the saved pay's own id and name, so both lists stay aligned.
                    if (isContainsPay(pay.payment_id, payments)) {
                        this.payments.add(getPaymentById(pay.payment_id.longValue(), payments));
                    } else {
                        this.payments.add(new Payment(pay.payment_id, pay.payment_name));
                    }
                    pay.setId(null);
                    this.pays.add(pay);
                }
            }
        }
    }

    /**
     * Returns the first stored payment with this id, or null; the caller checks isContainsPay
     * first.
     */
    private Payment getPaymentById(long payCode, List<Payment> payments) {
        for (Payment temp : payments) {
            if (temp.getId() == payCode) {
                return temp;
            }
        }

        return null;
    }

    private boolean isContainsPay(long payCode, List<Payment> payments) {
        for (Payment temp : payments) {
            if (temp.getId() == payCode) {
                return true;
            }
        }

        return false;
    }
    public boolean isIgnoreBelowPriceIn() {
        return ignoreBelowPriceIn;
    }

    public boolean isIgnoreBindCheck() {
        return ignoreBindCheck;
    }

    public boolean isIgnoreDebt() {
        return ignoreDebt;
    }

    public boolean isIgnorePlaceOrderControl() {
        return ignorePlaceOrderControl;
    }

    public boolean isIgnorePreSellNum() {
        return ignorePreSellNum;
    }

    public boolean isIgnorePriceSellMin() {
        return ignorePriceSellMin;
    }

    public boolean isIgnoreReturnControl() {
        return ignoreReturnControl;
    }

    public boolean isIgnoreStockNum() {
        return ignoreStockNum;
    }

    /**
     * True only when the aggregate rows hold a non-zero total and a refund channel is set.
     * aggregatePays must be non-null. For example, after appointed-pay loading with an aggregate
     * amount of 10, this returns true.
     */
    public boolean refundEnable() {
        return getAggregatePayed().compareTo(BigDecimal.ZERO) != 0 && refundPay != null;
    }

    public void resetLocalControl() {
        localControlMap.clear();
    }

    /**
     * @param type - PayType value (2 支付宝, 3 微信)
     */
    public void setAggregateMoneyByType(@PayType int type, BigDecimal price, long id) {
        // Updates only the first row of the given type and does nothing when no row of that type
        // exists.
        Pay pay = getAggregatePayByType(type);
        if (pay != null) {
            pay.setPrice(price);
            pay.id = id;
            Log.e("setAggregateMoneyByType", pay.toString());
        }
    }

    /**
     * Passing false updates only the flag. A key already put stays in ingoreControlMap until
     * setIgnorePlaceOrderControl(false); the same holds for the other bypass setters.
     */
    public void setIgnoreBelowPriceIn(boolean ignoreBelowPriceIn) {
        this.ignoreBelowPriceIn = ignoreBelowPriceIn;
        if (ignoreBelowPriceIn) {
            ingoreControlMap.put("ignore_below_price_in", "1");
        }
    }

    /**
     * Unlike the other bypass setters, this one adds no request parameter and is not reset by
     * setIgnorePlaceOrderControl(false).
     */
    public void setIgnoreBindCheck(boolean ignoreBindCheck) {
        this.ignoreBindCheck = ignoreBindCheck;
    }

    public void setIgnoreDebt(boolean ignoreDebt) {
        this.ignoreDebt = ignoreDebt;
        if (ignoreDebt) {
            ingoreControlMap.put("ignore_total_debt", "1");
        }
    }

    /**
     * 销售管控
     *
     *
     * 退货管控
     * {@link #setIgnoreReturnControl}
     */
    public void setIgnorePlaceOrderControl(boolean ignore) {
        // Only false has an effect: it empties ingoreControlMap and resets six bypass flags.
        // Passing true changes nothing.
        if (!ignore) {
            ingoreControlMap.clear();
            ignoreStockNum = false;
            ignorePreSellNum = false;
            ignoreBelowPriceIn = false;
            ignoreDebt = false;
            ignoreReturnControl = false;
            ignorePriceSellMin = false;
        }
    }

    public void setIgnorePreSellNum(boolean ignorePreSellNum) {
        this.ignorePreSellNum = ignorePreSellNum;
        if (ignorePreSellNum) {
            ingoreControlMap.put("ignore_pre_sell_control", "1");
        }
    }

    public void setIgnorePriceSellMin(boolean ignorePriceSellMin) {
        this.ignorePriceSellMin = ignorePriceSellMin;
        if (ignorePriceSellMin) {
            ingoreControlMap.put("ignore_below_price_sell_min", "1");
        }
    }

    /*
     * 退货管控
     * */
    public void setIgnoreReturnControl(boolean ignoreReturnControl) {
        this.ignoreReturnControl = ignoreReturnControl;
        if (ignoreReturnControl) {
            ingoreControlMap.put("ignore_return_control", "1");
        }
    }

    public void setIgnoreStockNum(boolean ignoreStockNum) {
        this.ignoreStockNum = ignoreStockNum;
        if (ignoreStockNum) {
            ingoreControlMap.put("ignore_goods_warehouse_num", "1");
        }
    }

    public void setRefundPay(AggregatePay payInfo) {
        this.refundPay = payInfo;
    }

    public void setReturnedItemsDeduction(boolean isReturnedItemsDeduction) {
        this.isReturnedItemsDeduction = isReturnedItemsDeduction;
        // is_deducted is written for both true and false, so once set it is always sent until
        // resetLocalControl.
        localControlMap.put("is_deducted", isReturnedItemsDeduction ? "1" : "0");
    }

    public void updateAggregatePays() {
        // Refreshes only a list that already has rows; a null or empty list is left alone. Rebuilt
        // rows start at zero with the stored ids, so amounts and ids set by
        // setAggregateMoneyByType are lost.
        if (this.aggregatePays == null || this.aggregatePays.size() < 1) return;

        this.aggregatePays.clear();

        List<Payment> list_aggregate = MMKVHelper.INSTANCE.getAggregatePay();
        if (list_aggregate != null && !list_aggregate.isEmpty()) {
            for (Payment i : list_aggregate) {
                if (i.enable()) {
                    aggregatePays.add(new Pay(i.getId(), i.getName(), BigDecimal.ZERO));
                }
            }
        }
    }

    public boolean wechatEnable() {
        // Works like aliPayEnable, applied to type 3.
        boolean isRefundWechat = refundEnable() && refundPay.getPayType() == 3;
        return (this.hasAggregateByType(3) && !refundEnable()) || isRefundWechat;
    }
}
