/*
 * Runs the checkout screen that takes payment for three cases, chosen by the intent action: a new
 * order, a change to an existing order's payment, or an edited order being placed again. initViews
 * runs once from onCreate and picks a strategy whose CashConfig supplies the customer, the totals
 * and the starting wipe-off amount. Payment lines live in the shared CashSession singleton, and
 * getUnpaid derives the amount still owed from the config, those lines, the balance deduction,
 * gift money and the wipe-off. Every edit refreshes the screen through initUnpaid or resetDebt.
 * Confirming runs checkOrder, then warningBeforePlaceOrder, then doPlaceOrder, which hands the
 * merged payments to the presenter; the presenter reports back through the CashView callbacks, and
 * some of those open control screens whose results can re-enter doPlaceOrder.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.gmbase.bean.Plugin;
import com.solriro.common.gmbase.objects.rule.RechargeRule;
import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.L;
import com.solriro.zennelia.pay.PayCashConfig;
import com.solriro.zennelia.pay.PayManager;
import com.solriro.zennelia.pay.domain.request.AggregatePayRequest;
import com.solriro.zennelia.pay.domain.request.QrCodeContentRequest;
import com.solriro.zennelia.pay.domain.request.RefundPayRequest;
import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayCodeResultListener;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayResultListener;
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener;
import com.solriro.zennelia.pay.moudle.callback.StatisticsListener;
import com.solriro.zennelia.pay.utils.IPUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.FlowBelongStaff;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.bean.PlaceOrderControlSku;
import net.selderix.mcxd.bean.PromotionSkuChange;
import net.selderix.mcxd.bean.ReturnProductCheckInfo;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.event.Event;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.checkout.CheckoutActivity;
import net.selderix.mcxd.ui.module.checkout.member.MemberSystemCheckoutActivity;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.MainHelper;
import net.selderix.mcxd.ui.module.pay.cash.flow.FlowBelongStaffActivity;
import net.selderix.mcxd.ui.module.pay.cash.strategy.CashStrategyFactory;
import net.selderix.mcxd.ui.module.pay.cash.strategy.ICashStrategy;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlControlActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderSuccessActivity;
import net.selderix.mcxd.ui.widget.AggregatePayView;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.cash.OnPayBalanceLayoutListener;
import net.selderix.mcxd.ui.widget.cash.PayBalanceLayout;
import net.selderix.mcxd.ui.widget.recyclerView.DividerItemDecoration;
import net.selderix.mcxd.ui.widget.shopcart.OnOrderCommonItemClickListener;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;
import net.selderix.mcxd.util.BusinessDataUtil;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.T;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as the CashView that the presenter reports to. State is split three ways: values read once
 * from the strategy's CashConfig, payment lines kept in CashSession, and amounts held in this
 * activity's fields.
 */
public class CashActivity extends MvpBaseActivity<CashPresenter> implements CashView {
    @BindView(R.id.toolbar)
    ToolbarCompat toolbar;
    @BindView(R.id.layout_pay_balance)
    PayBalanceLayout payBalanceLayout;
    @BindView(R.id.layout_flow_belong_staff)
    OrderCommonItemLayout flowBelongStaffLayout;
    @BindView(R.id.tv_client)
    TextView clientTextView;
    @BindView(R.id.tv_client_name)
    TextView clientNameTextView;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.label_unpaid)
    TextView labelUnpaid;
    @BindView(R.id.layout_to_zero)
    RelativeLayout layoutToZero;
    @BindView(R.id.label_to_zero)
    TextView toZeroTitle;
    @BindView(R.id.tv_to_zero_price)
    TextView tvToZeroPrice;
    @BindView(R.id.recyclerview)
    RecyclerView paymentRecyclerView;
    @BindView(R.id.layout_debt)
    RelativeLayout layoutDebt;
    @BindView(R.id.tv_debt)
    TextView tvDebt;
    @BindView(R.id.switch_merge)
    SwitchCompat switchMerge;
    @BindView(R.id.aggregate_pay_layout)
    AggregatePayView payView;

    /**
     * Built in initPayList over the session's payment methods and pay lines; setPayment calls
     * notifyDataSetChanged on it after changing a line's price.
     */
    PayAdapter adapter;

    /**
     * Seeded from the config's staff id and name, replaced by the result of
     * FlowBelongStaffActivity under request code 1285, and its id is sent with every kind of
     * submit.
     */
    private FlowBelongStaff flowBelongStaff;

    /**
     * cashConfig is the strategy's read-only input. cashSession is the singleton that holds the
     * pay lines. cashStrategy is picked from cashType in initViews.
     */
    CashConfig cashConfig;
    CashSession cashSession;
    ICashStrategy cashStrategy;

    /**
     * Replaced as a whole by syncCustomer when the presenter re-fetches the customer; its debt is
     * also changed in place when a recharge screen returns under code 770.
     */
    Customer customer;
    /**
     * Positive wipe-off amount. It starts as the config's swipe price and is later replaced by a
     * settings rule, the wipe dialog or a keyboard entry; realTozeroPrice always holds its
     * negation for getUnpaid.
     */
    BigDecimal toZeroPrice = BigDecimal.ZERO;
    /**
     * Gross total: the config total plus the swipe price, negative for a refund. initDebt can
     * lower it when stored value covers part of the order, and the later wipe-off and gift-money
     * calculations then use the lowered value.
     */
    BigDecimal priceTotal;
    /**
     * Amount paid from the customer's stored balance. getUnpaid subtracts it; initDebt,
     * onPaymentSet and the starting balance pay line set it.
     */
    BigDecimal deductionPrice;
    /**
     * Index of the selected wipe rule. It starts at 7, the same value passed as the first argument
     * to scissorsAnimate, and is replaced from the settings rule or from the dialog's selection.
     */
    private int index = 7;
    CashType cashType;

    boolean isCashSuccess = false;
    /**
     * True when the gross total is negative. It switches the labels to refund wording and turns
     * off auto-pay, debt merging and aggregate pay.
     */
    boolean isTypeBack = false;
    /**
     * True for both EditCash and EditOrder, meaning anything other than a new order.
     */
    boolean isTypeEdit = false;
    /**
     * Result of initAggregate; initAggregateCashConfig does nothing unless it is true.
     */
    boolean aggregateEnable = false;
    /**
     * Copied from the config and used only to show or hide the wipe-off row; whether the row can
     * be edited is decided separately in initSwipeZero.
     */
    boolean wipeZeroEnable = false;

    //减免后实际抹零
    private BigDecimal realTozeroPrice = BigDecimal.ZERO;
    //随单据提交的抹零金额
    private BigDecimal orderTozeroPrice = BigDecimal.ZERO;
    /**
     * Set once an aggregate payment succeeds; while true, leaving the screen first asks the user
     * to confirm.
     */
    private boolean aggregatePaySuccess = false;
    /**
     * Remembers whether the staff picker was opened from checkOrder, so the code 1285 result can
     * resume the submit.
     */
    private boolean isWantToPlaceOrder;
    /**
     * True only outside the home market when the cart has order tax on; it hides the wipe-off row.
     */
    private boolean orderTaxEnable;
    /**
     * Gate read at the top of checkOrder. autoPay clears it while it pre-fills payments, so
     * reaching zero unpaid during that setup does not submit on its own, and sets it again at the
     * end.
     */
    private boolean isUnpaidZeroAutoPlaceOrder = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.currentTimeMillis();
        receiveEvent();
        // Binding must happen before initViews, because every @BindView field is null until
        // ButterKnife assigns it.
        ButterKnife.bind(this);

        orderTaxEnable = AppTypeUtils.isForeign() && Shopcart.getInstance().getOrderTaxEnable();

        initViews();

        // Runs after initViews because it reads isTypeBack, isTypeEdit, the session's payment list
        // and the balance layout values, all of which initViews sets up.
        autoPay();
    }

    private void autoPay() {
        // Auto-pay is skipped outside the home market, for refunds, for edits, and when
        // EnableCenter reports the order type unsupported; the log line records which of these
        // applied.
        if (AppTypeUtils.isForeign() || isTypeBack || isTypeEdit || !EnableCenter.INSTANCE.isSupportAutoPay()) {
            L.i(AppTypeUtils.isForeign() ? "海外不支持自动实收" :
                    isTypeBack ? "退款不支持自动实收" :
                    isTypeEdit ? "编辑不支持自动实收" :
                    !EnableCenter.INSTANCE.isSupportAutoPay() ? "单据类型不支持自动实收" : "");
            return;
        }

        BigDecimal unpaid = getUnpaid();
        // Cleared before pre-filling so that setPayment's call to checkOrder returns at once if
        // unpaid reaches zero here; the flag is set again at the end of the method.
        isUnpaidZeroAutoPlaceOrder = false;
        // Pre-fills only when something is still owed; zero or overpaid amounts leave every
        // payment line untouched.
        if (BigDecimalUtils.moreThanZero(unpaid)) {
            // The user setting names a default that is one of the Payment.DEFAULT_PAY_* modes; any
            // other value is treated as a payment id and looked up in the session's payment list.
            int defaultPayment = DataCenterManager.INSTANCE.getUserSettingObject().getInt("default_payment");
            switch (defaultPayment) {
                case Payment.DEFAULT_PAY_GIVE_MONEY:
                    if (DataManager.getInstance().getPluginStatus(165) && DataManager.getInstance().getPluginStatus(239)) {
                        // The gift-money switch is turned on only when the customer has a positive
                        // gift amount to spend, and only with both plugin 165 and plugin 239 on.
                        if (BigDecimalUtils.moreThanZero(payBalanceLayout.getGiveMoney())) {
                            payBalanceLayout.setGiveMoneySwitchChecked(true);
                        }
                    }
                    break;
                case Payment.DEFAULT_PAY_BALANCE:
                    if (DataManager.getInstance().getPluginStatus(165)) {
                        BigDecimal balance;
                        // Balance use is capped at the unpaid amount: with balance 80 and unpaid
                        // 100 it pays 80, and with balance 150 and unpaid 100 it pays 100.
                        if (BigDecimalUtils.moreThan(payBalanceLayout.getBalance(), unpaid)) {
                            balance = unpaid;
                        } else {
                            balance = payBalanceLayout.getBalance();
                        }
                        payBalanceLayout.setPaymentPriceAndNotify(balance);
                    }
                    break;
                case Payment.DEFAULT_PAY_BALANCE_GIVE_MONEY:
                    if (DataManager.getInstance().getPluginStatus(165) && DataManager.getInstance().getPluginStatus(239)) {
                        if (BigDecimalUtils.moreThanZero(payBalanceLayout.getGiveMoney())) {
                            payBalanceLayout.setGiveMoneySwitchChecked(true);
                        }
                        // getUnpaid subtracts gift money once payBalanceLayout reports it in use,
                        // so unpaid is read again after the switch may have been turned on above.
                        BigDecimal realUnpaid = getUnpaid();
                        BigDecimal balance;
                        if (BigDecimalUtils.moreThan(payBalanceLayout.getBalance(), realUnpaid)) {
                            balance = realUnpaid;
                        } else {
                            balance = payBalanceLayout.getBalance();
                        }
                        payBalanceLayout.setPaymentPriceAndNotify(balance);
                    }
                    break;
                case Payment.DEFAULT_PAY_NONE:
                    break;
                default:
                    // getDefaultPayPosition returns -1 when no payment method matches, and
                    // setPayment logs and ignores any negative position.
                    setPayment(getDefaultPayPosition(), unpaid);
                    break;
            }
        }

        isUnpaidZeroAutoPlaceOrder = true;
    }

    /**
     * Returns the index of the first session payment whose id equals the "default_payment" user
     * setting, or -1 when none matches.
     */
    private int getDefaultPayPosition() {
        for (int i = 0; i < cashSession.getPayments().size(); i++) {
            Payment payment = cashSession.getPayments().get(i);
            if (payment.getId() == DataCenterManager.INSTANCE.getUserSettingObject().getInt("default_payment")) {
                return i;
            }
        }
        return -1;
    }

    private void initViews() {
        // The intent action selects the mode: the cash action gives EditCash, the editOrder action
        // gives EditOrder, and any other action gives OrderCash.
        boolean cashAction = "net.selderix.mcxd.order.cash".equals(getIntent().getAction());
        boolean editOrderAction = "net.selderix.mcxd.order.editOrder".equals(getIntent().getAction());

        // The singleton is cleared at the start of every checkout, before the strategy and the
        // payment list are built from it.
        cashSession = CashSession.getInstance();
        cashSession.clear();
        cashSession.ignoreRelease();

        if (cashAction) {
            cashType = CashType.EditCash;
        } else {
            if (editOrderAction) {
                cashType = CashType.EditOrder;
            } else {
                cashType = CashType.OrderCash;
            }
        }
        cashStrategy = CashStrategyFactory.generateStrategy(this, cashType);
        cashConfig = cashStrategy.getCashConfig();
        customer = cashConfig.getCustomer();
        flowBelongStaff = new FlowBelongStaff(cashConfig.getFlowBelongStaffId(), cashConfig.getFlowBelongStaffName());

        wipeZeroEnable = cashConfig.isWipeZeroEnable();
        toZeroPrice = cashConfig.getSwipePrice();
        // Adds the swipe price back onto the config total to get the gross amount before wipe-off;
        // for example 98.50 plus 1.50 gives 100.00.
        priceTotal = cashConfig.getTotalPrice().add(toZeroPrice);
        isTypeEdit = cashStrategy.getCashType() != CashType.OrderCash;
        // A negative gross total marks the screen as a refund.
        isTypeBack = priceTotal.compareTo(BigDecimal.ZERO) < 0;

        cashSession.initSupportPaymentList(isTypeEdit);
        // The starting deduction is whatever the balance pay line already holds after
        // initSupportPaymentList.
        deductionPrice = cashSession.getBalancePay().price;

        toolbar.setTitle(getString(isTypeBack ? R.string.order_refund : R.string.order_casherDesk));//收银台

        clientTextView.setText(getString(customer.isSupplier() ? R.string.client_vendor : R.string.public_client));
        clientNameTextView.setText(customer.getName());
        // Shown as an absolute value, so a refund of -100 displays as 100.
        tvTotalPrice.setText(PrecisionStrategyHelper.bigDecimalToString(priceTotal.abs(), PrecisionAndStrategy.getPRICE(), true));

        // Order matters: initMerge may call initDebt, which rewrites priceTotal and deductionPrice
        // before initSwipeZero and initUnpaid read them, and initAggregate sets aggregateEnable
        // before initAggregateCashConfig checks it.
        initMerge();
        initSwipeZero();
        initUnpaid();
        initAggregate();
        initAggregateCashConfig();
        initPayList();
        initButton();
        initPayBalanceLayout();
        initFlowBelongStaff();
    }

    private void back() {
        finish();
    }

    private void initMerge() {
        // The debt row is hidden for the default customer, for edits, for refunds, and for
        // customers who may not carry debt when the member system is on; otherwise the row is
        // filled in and the merge switch is wired.
        if (customer.isDefault() || isTypeEdit || isTypeBack || (isNotAllowedCustomerDebtCash() && cashSession.getMemberSystemEnable())) {//编辑不可以合并欠款
            layoutDebt.setVisibility(View.GONE);
        } else {
            initDebt();
            // Each toggle of merging rebuilds the debt text, which also re-applies the rules for
            // the confirm button.
            switchMerge.setOnCheckedChangeListener((buttonView, isChecked) -> resetDebt());

            // Advance orders always merge: the switch is forced on and locked.
            if (Shopcart.getInstance().current().isAdvanceOrder()) {
                switchMerge.setChecked(true);
                switchMerge.setEnabled(false);
            }
        }
    }

    /**
     * Sets one pay line's price, then refreshes the debt text, the unpaid amount and the list in
     * that order.
     */
    public void setPayment(int position, BigDecimal price) {
        if (position < 0) {
            L.e("设置支付方式的position小于0");
            return;
        }
        cashSession.getPays().get(position).setPrice(price);

        resetDebt();
        initUnpaid();
        adapter.notifyDataSetChanged();
        // Auto-confirms only when merging is off and unpaid is exactly zero; getUnpaid has already
        // rounded to 2 decimals, so 0.004 counts as zero.
        if (switchMerge.isChecked() || getUnpaid().doubleValue() != 0) {
            return;
        }
        checkOrder();//未付为0且未合并收款时自动确认
    }

    /**
     * Runs the checks before a submit in a fixed order: the auto-submit flag, then staff
     * selection, then debt for the default customer, then the warnings. A check that opens a
     * dialog or picker ends this call, and the dialog's button or the picker's result carries the
     * flow on.
     */
    public void checkOrder() {
        if (!isUnpaidZeroAutoPlaceOrder) {
            L.i("当前场景下未付为0不自动下单");
            return;
        }

        // With plugin 222 on, no staff chosen yet and some amount paid, the staff picker opens
        // whenever the local setting allows picking or the app is in reload mode; its result calls
        // checkOrder again.
        if (DataManager.getInstance().getPluginStatus(222) && !flowBelongStaff.hasChooseStaff() && !BigDecimalUtils.equalZero(cashSession.getPayed()) &&
                (LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) || DataManager.getInstance().inModeReload())) {
            chooseFlowBelongStaff(true);
            return;
        }

        // The default-customer debt check is skipped entirely in reload mode.
        if (!DataManager.getInstance().inModeReload()) {
            // When the default customer still owes money: if the company config allows that debt,
            // OK submits straight through doPlaceOrder and skips the warnings; otherwise an
            // information dialog is shown and nothing is submitted.
            if (customer.isDefault() && getUnpaid().compareTo(BigDecimal.ZERO) > 0) {
                if (DataManager.getInstance().getConfig().IsAllowDefaultCustomerDebt()) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(R.string.public_defaultClientDebt)
                            .setPositiveButton(R.string.public_OK, (dialog, which) -> doPlaceOrder())
                            .setNegativeButton(R.string.public_cancel, null)
                            .show();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.system_no_arrear_for_temp_customer)
                            .setMessage(R.string.system_no_arrear_for_temp_customer_tips)
                            .setPositiveButton(R.string.Public_okay, null)
                            .show();
                }
                return;
            }
        }

        warningBeforePlaceOrder();
    }

    /**
     * 下单前提示（合并收款多退少补提示、退货不退款提示）
     */
    private void warningBeforePlaceOrder() {
        //默认或零售开单并且执行收银流程时
        if (Shopcart.getInstance().current().isDefaultOrRetailOrder() &&
                Shopcart.getInstance().customer().isNotRetailCustomer() &&
                !Shopcart.getInstance().isEmpty() &&
                cashStrategy.getCashType() == CashType.OrderCash &&
                !AppTypeUtils.isForeign()) {

            //处理合并收款时多退少补的提示
            if (switchMerge.isChecked() && BigDecimalUtils.lessThanZero(getUnpaid()) && BigDecimalUtils.moreEqualZero(priceTotal) &&
                    MMKVHelper.INSTANCE.getMergePayWarning()) {
                // The merge warning applies only to new default or retail orders for a non-retail
                // customer with a non-empty cart, outside the home market. It appears when merging
                // is on, more was paid than owed, the total is not negative and the warning has
                // not been turned off. Continue submits; the neutral button only stores the
                // preference, so the user must confirm again.
                new androidx.appcompat.app.AlertDialog.Builder(mContext)
                        .setTitle(R.string.public_tip)
                        .setMessage(R.string.open_sales_order_merge_cashier_pay_off_debt_sales_order)
                        .setPositiveButton(R.string.public_continue, (dialog, i) -> doPlaceOrder())
                        .setNegativeButton(R.string.public_cancel, null)
                        .setNeutralButton(R.string.Option_noAleart, (dialog, i) -> MMKVHelper.INSTANCE.setMergePayWarning(false))
                        .show();

                return;
            }

            //退货单不退金额时的提示
            if (BigDecimalUtils.lessThanZero(priceTotal) && BigDecimalUtils.moreThanZero(getUnpaid()) &&
                    !DataManager.getInstance().getPluginStatus(185) &&
                    MMKVHelper.INSTANCE.getNoRefundForReturnsWarning()) {

                // The return warning appears when the total is negative, an amount is still
                // unreturned, plugin 185 is off and the warning is still on. Its buttons behave
                // like those of the merge warning.
                new androidx.appcompat.app.AlertDialog.Builder(mContext)
                        .setTitle(R.string.public_tip)
                        .setMessage(R.string.open_return_order_no_refund_deduct_arrears_sales_order)
                        .setPositiveButton(R.string.public_continue, (dialog, i) -> doPlaceOrder())
                        .setNegativeButton(R.string.public_cancel, null)
                        .setNeutralButton(R.string.Option_noAleart, (dialog, i) -> MMKVHelper.INSTANCE.setNoRefundForReturnsWarning(false))
                        .show();

                return;
            }
        }

        // Reached when no warning applied.
        doPlaceOrder();
    }

    private void chooseFlowBelongStaff(boolean isWantToPlaceOrder) {
        this.isWantToPlaceOrder = isWantToPlaceOrder;

        // The order id is passed only when the config has one; the current staff id is always
        // passed so the picker can show the current choice.
        Intent intent = new Intent(mContext, FlowBelongStaffActivity.class);
        if (!TextUtils.isEmpty(cashConfig.getOrderId())) {
            intent.putExtra("ORDER_ID", cashConfig.getOrderId());
        }
        intent.putExtra("staff_id", flowBelongStaff.getId());
        startActivityForResult(intent, 1285);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 770, 785, 789 and 1285 are the request codes this class starts screens with.
        switch (requestCode) {
            case 770:
                // With gift money enabled, the recharge result is ignored and the customer is
                // fetched again through the presenter; syncCustomer then rebuilds the balance
                // layout.
                if (EnableCenter.INSTANCE.isGiveMoneyEnable()) {
                    mPresenter.syncCustomer(customer, false);
                    break;
                }

                if (data != null && data.hasExtra("BALANCE")) {
                    BigDecimal balance = (BigDecimal) data.getSerializableExtra("BALANCE");
                    if (isTypeEdit) {
                        // For edits, the amount already on the balance pay line is added back, the
                        // same adjustment initPayBalanceLayout makes for EditCash.
                        balance = balance.add(cashSession.getBalancePay().price);
                    }
                    if (isShowDebt()) {
                        payBalanceLayout.setBalanceValue(balance);
                    }
                    // Debt is kept as the negated balance: a returned balance of 50 is stored as a
                    // debt of -50.
                    customer.setDebt(balance.negate().doubleValue());

                    // Only new orders push the new debt into the cart's customer.
                    if (!isTypeEdit) {
                        //更新客户欠款/供应商欠款
                        Shopcart.getInstance().updateCustomerDebt(balance.negate().doubleValue());
                    }

                    resetDebt();
                }
                break;
            // Both codes come from PlaceOrderControlControlActivity. Result 786 submits again,
            // result 787 is passed on to this screen's caller and the screen closes, and any other
            // result does nothing.
            case 785:
            case 789:
                if (resultCode == 786) {
                    doPlaceOrder();
                } else if (resultCode == 787) {
                    setResult(787);
                    finish();
                }
                break;
            case 1285:
                if (data != null && data.hasExtra("flow_belong_staff")) {
                    // The cart's staff is updated only for new orders, and the label only when the
                    // chosen staff has a name.
                    flowBelongStaff = (FlowBelongStaff) data.getSerializableExtra("flow_belong_staff");
                    if (CashType.OrderCash == cashType) {
                        Shopcart.getInstance().setFlowBelongStaff(flowBelongStaff.getId(), flowBelongStaff.getName());
                    }
                    if (!TextUtils.isEmpty(flowBelongStaff.getName())) {
                        flowBelongStaffLayout.setContent(flowBelongStaff.getName());
                    }
                    // Only a picker opened by checkOrder resumes the submit; one opened from the
                    // staff row just updates the choice.
                    if (isWantToPlaceOrder) {
                        checkOrder();
                    }
                }
                break;
        }
        // The superclass is called after local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initPayList() {
        // The adapter shares the session's payment and pay lists and receives the activity as
        // context and as its last argument.
        adapter = new PayAdapter(this, cashSession.getPayments(), cashSession.getPays(), this);

        paymentRecyclerView.addItemDecoration(new DividerItemDecoration(1, 1,
                ContextCompat.getColor(this, R.color.line)));
        paymentRecyclerView.setAdapter(adapter);
    }

    private void initDebt() {

        tvDebt.setVisibility(isShowDebt() ? View.VISIBLE : View.GONE);
        // The debt text is capped at 55% of the screen width.
        tvDebt.setMaxWidth((int) (DimensionUtils.getScreenWidth() * 0.55f));

        // In this code a negative debt is stored value held for the customer, and a positive debt
        // is money owed.
        BigDecimal oldDebt = BigDecimalUtils.doubleToBigDecimal(customer.getDebt());

        // Member-system customers with stored value have it used against this order. Example: debt
        // -60 and total 100 give tempDebt 40, so 60 is deducted and priceTotal becomes 40. Debt
        // -150 and total 100 give -50, so 100 is deducted, priceTotal becomes 0 and 50 is shown as
        // left over.
        if (cashSession.getMemberSystemEnable() && BigDecimalUtils.lessThanZero(oldDebt)) {
            String custom = Shopcart.getInstance().isSupportMemberSystemVersionChange() ? getString(R.string.Option_pay_balance) :
                    getString(R.string.client_storedValue);
            String deduction = getString(R.string.order_deductedStoredValue);
            BigDecimal tempDebt = BigDecimalUtils.safeAdd(oldDebt, priceTotal);
            String debtInfo;

            // tempDebt equals oldDebt only when priceTotal is zero, and then only the stored value
            // is shown.
            if (!BigDecimalUtils.equals(tempDebt, oldDebt)) {
                //有储值可以抵扣
                if (BigDecimalUtils.moreEqualZero(tempDebt)) {
                    debtInfo = String.format("0.00(" + deduction + ": %s)",
                            PrecisionStrategyHelper.bigDecimalToString(oldDebt, PrecisionAndStrategy.getPRICE(), true));
                    deductionPrice = oldDebt.abs();
                    priceTotal = tempDebt;
                } else {
                    debtInfo = String.format("%s(" + deduction + ": %s)",
                            PrecisionStrategyHelper.bigDecimalToString(tempDebt.abs(), PrecisionAndStrategy.getPRICE(), true),
                            PrecisionStrategyHelper.bigDecimalToString(priceTotal, PrecisionAndStrategy.getPRICE(), true));
                    deductionPrice = priceTotal;
                    priceTotal = BigDecimal.ZERO;
                }
                // The deduction is also stored in the cart so that resetDebt and later steps can
                // read it back.
                Shopcart.getInstance().setDeductionPrice(deductionPrice);
            } else {
                debtInfo = PrecisionStrategyHelper.bigDecimalToString(oldDebt.abs(), PrecisionAndStrategy.getPRICE(), true);
            }
            tvDebt.setText(String.format("%s:%s", custom, debtInfo));
        } else {
            String debtLastTime = getString(R.string.order_debtLastTime);
            String debt = PrecisionStrategyHelper.bigDecimalToString(oldDebt, PrecisionAndStrategy.getPRICE(), true);
            tvDebt.setText(String.format(debtLastTime + ":%s", debt));
        }

        // The merge switch's label depends on whether the member system is on.
        if (cashSession.getMemberSystemEnable()) {
            String pay_balance = getString(R.string.order_payAndTopUp);
            switchMerge.setText(pay_balance + ": ");
        } else {
            String merge = getString(R.string.order_combinedPayment);
            switchMerge.setText(merge + ": ");
        }

        // Forces a layout pass after the texts and visibility above have changed.
        layoutDebt.invalidate();
        layoutDebt.requestLayout();
    }

    private void initSwipeZero() {
        // With order tax on, the wipe-off row is hidden and the whole setup below is skipped, so
        // toZeroPrice stays at the config's swipe price.
        if (orderTaxEnable) {
            layoutToZero.setVisibility(View.GONE);
            return;
        }
        // The row can be edited only with the drop-price permission on a new order; otherwise it
        // shows a lock icon and clicks do nothing.
        boolean swipeZeroEnable = ConfigCenterManager.INSTANCE.getPermission().isAllowOrderCashDropPrice() && CashType.OrderCash == cashStrategy.getCashType();
        layoutToZero.setVisibility(wipeZeroEnable ? View.VISIBLE : View.GONE);
        toZeroTitle.setText(getString(R.string.order_dropPrice));

        // Edits and users without the permission keep the config's swipe price, sign-flipped first
        // for refunds, and shown as the negated realTozeroPrice.
        if (isTypeEdit || !ConfigCenterManager.INSTANCE.getPermission().isAllowOrderCashDropPrice()) {
            realTozeroPrice = BigDecimalUtils.bigDecimalToBigDecimalNegate(isTypeBack ? toZeroPrice.multiply(new BigDecimal(-1)) : toZeroPrice);

            tvToZeroPrice.setText(PrecisionStrategyHelper.bigDecimalToString(realTozeroPrice, PrecisionAndStrategy.getPRICE(), true));
        } else {
            // Otherwise the wipe rule from settings is worked out on the absolute total, giving
            // the rule index and the amount.
            MutableTuple2 toZeroPriceBySetting = CashUtils.getToZeroPriceBySetting(priceTotal.abs(), toZeroTitle);
            // A non-zero rule amount replaces the config amount, and so does any rule amount when
            // the config amount was zero. Config 1.20 with rule 0.30 gives 0.30; config 1.20 with
            // rule 0 keeps 1.20; config 0 with rule 0.50 gives 0.50.
            toZeroPrice = BigDecimalUtils.equalZero(toZeroPrice) || !BigDecimalUtils.equalZero((BigDecimal) toZeroPriceBySetting._2) ?
                    (BigDecimal) toZeroPriceBySetting._2 : toZeroPrice;
            index = (Integer) toZeroPriceBySetting._1;
            updateWhenToZeroChanged();
        }

        tvToZeroPrice.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(swipeZeroEnable ?
                R.mipmap.edit_d_price_icon : R.mipmap.lock_d_price_icon), null, null, null);
        layoutToZero.setOnClickListener(v -> {
            if (swipeZeroEnable) {
                showPriceToZero();
            }
        });
    }

    /**
     * Opens the wipe-off dialog, built on the absolute total. OK saves the chosen rule and applies
     * its result. The two other paths close the dialog and open a money keyboard, one for a custom
     * wipe amount and one for a custom result amount.
     */
    private void showPriceToZero() {
        View view = View.inflate(this, R.layout.alert_price_to_zero, null);
        ToZeroViewHolder toZeroViewHolder = new ToZeroViewHolder(view);
        toZeroViewHolder.setPrice(priceTotal.abs());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (dialog1, which) -> {
                    toZeroViewHolder.saveToZeroRule();
                    apply(toZeroViewHolder);
                })
                .show();

        toZeroViewHolder.setOnEditClickListener(v -> {
            dialog.dismiss();
            PopKeyBoardWindow moneyKeyboard = new PopKeyBoardWindow(mContext);
            moneyKeyboard.getMoneyView().setTitle(getString(R.string.custom_drop_price));
            moneyKeyboard.getKeyboardView().setMinusDotVisibility(false, true);
            EditText editPrice = moneyKeyboard.getMoneyView().getEditText();
            moneyKeyboard.getMoneyView().setOnConfirmListener(v1 -> {
                toZeroViewHolder.resetToZeroRule();
                BigDecimal price = BigDecimal.ZERO;
                try {
                    // Text that cannot be parsed leaves the wipe amount at zero.
                    price = new BigDecimal(editPrice.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The wipe amount is capped at the absolute total: with a total of 100, an entry
                // of 120 becomes 100.
                price = price.compareTo(priceTotal.abs()) > 0 ? priceTotal.abs() : price;
                doSomethingAfterToZero(price);
                moneyKeyboard.dismiss();
            });
            moneyKeyboard.show(toolbar);
        });
        toZeroViewHolder.setOnToZeroResultClickListener(v -> {
            dialog.dismiss();
            PopKeyBoardWindow moneyKeyboard = new PopKeyBoardWindow(mContext);
            moneyKeyboard.getMoneyView().setTitle(getString(R.string.custom_drop_price_result));
            moneyKeyboard.getKeyboardView().setMinusDotVisibility(false, true);
            EditText editPrice = moneyKeyboard.getMoneyView().getEditText();
            moneyKeyboard.getMoneyView().setOnConfirmListener(v1 -> {
                toZeroViewHolder.resetToZeroRule();
                BigDecimal price = BigDecimal.ZERO;
                try {
                    price = new BigDecimal(editPrice.getText().toString());
                    // Called inside the try, so text that cannot be parsed leaves the current
                    // wipe-off unchanged.
                    applyToZeroResult(price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                moneyKeyboard.dismiss();
            });
            moneyKeyboard.show(toolbar);
        });

        // Restores the current rule selection and shows the present result, for example 100 minus
        // 0.50 gives 99.50.
        toZeroViewHolder.scissorsAnimate(7, index);
        toZeroViewHolder.updateView();
        toZeroViewHolder.showToZeroResult(BigDecimalUtils.safeSubtract(priceTotal.abs(), toZeroPrice));
    }

    /**
     * Rounds to 2 decimals half-up (0.125 becomes 0.13), then refreshes the display, unpaid and
     * debt just as updateWhenToZeroChanged does.
     */
    private void doSomethingAfterToZero(BigDecimal price) {
        toZeroPrice = price.setScale(2, BigDecimal.ROUND_HALF_UP);
        realTozeroPrice = BigDecimalUtils.bigDecimalToBigDecimalNegate(toZeroPrice);
        tvToZeroPrice.setText(PrecisionStrategyHelper.bigDecimalToString(realTozeroPrice, PrecisionAndStrategy.getPRICE(), true));
        initUnpaid();
        resetDebt();
    }

    /**
     * Takes the rule index and the result price chosen in the dialog.
     */
    private void apply(ToZeroViewHolder toZeroViewHolder) {
        index = toZeroViewHolder.getSelectedIndex();
        BigDecimal price = toZeroViewHolder.getPrice();
        applyToZeroResult(price);
    }

    private void applyToZeroResult(BigDecimal price) {
        // Turns a result price into a wipe amount: a total of 100 with result 99 gives a wipe of
        // 1.
        toZeroPrice = priceTotal.abs().subtract(price);

        updateWhenToZeroChanged();
    }

    private void updateWhenToZeroChanged() {
        // Keeps the negated copy in step with toZeroPrice, since getUnpaid adds realTozeroPrice.
        realTozeroPrice = BigDecimalUtils.bigDecimalToBigDecimalNegate(toZeroPrice);
        tvToZeroPrice.setText(PrecisionStrategyHelper.bigDecimalToString(realTozeroPrice, PrecisionAndStrategy.getPRICE(), true));
        initUnpaid();
        resetDebt();
    }

    /**
     * Rebuilds the debt text from the current state and ends by re-applying the confirm-button
     * rules, so every caller refreshes both.
     */
    private void resetDebt() {
        BigDecimal oldDebt = BigDecimalUtils.doubleToBigDecimal(customer.getDebt());
        if (cashSession.getMemberSystemEnable() && BigDecimalUtils.lessThanZero(oldDebt)) {
            BigDecimal tempDeductionPrice = Shopcart.getInstance().getDeductionPrice();

            String custom = Shopcart.getInstance().isSupportMemberSystemVersionChange() ? getString(R.string.Option_pay_balance) :
                    getString(R.string.client_storedValue);

            String debtInfo;
            String deduction = getString(R.string.order_deductedStoredValue);

            if (switchMerge.isChecked()) {

                // With merging on, the payments already made are taken out as well: debt -150,
                // deduction 100 and paid 20 give -70, shown as 70.
                BigDecimal curPrice = BigDecimalUtils.safeSubtract(BigDecimalUtils.safeAdd(oldDebt, tempDeductionPrice), cashSession.getPayed());

                //有储值可以抵扣，并启用合并收款时
                debtInfo = String.format("%s(" + deduction + ": %s)",
                        PrecisionStrategyHelper.bigDecimalToString(curPrice.abs(), PrecisionAndStrategy.getPRICE(), true),
                        PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getDeductionPrice(), PrecisionAndStrategy.getPRICE(), true));
            } else {
                // With merging off, only the deduction counts: -150 plus 100 gives -50, shown as
                // 50.
                BigDecimal tempDebt = BigDecimalUtils.safeAdd(oldDebt, tempDeductionPrice);

                //有储值可以抵扣
                debtInfo = String.format("%s(" + deduction + ": %s)",
                        PrecisionStrategyHelper.bigDecimalToString(tempDebt.abs(), PrecisionAndStrategy.getPRICE(), true),
                        PrecisionStrategyHelper.bigDecimalToString(Shopcart.getInstance().getDeductionPrice(), PrecisionAndStrategy.getPRICE(), true));
            }
            tvDebt.setText(String.format("%s:%s", custom, debtInfo));
        } else {
            if (switchMerge.isChecked()) {
                String totalDebt = getString(R.string.order_totalDebt);
                // Without the member-system case, the merged view shows the running debt from
                // getMergeDebt.
                String debt = PrecisionStrategyHelper.bigDecimalToString(getMergeDebt(), PrecisionAndStrategy.getPRICE(), true);
                tvDebt.setText(String.format(totalDebt + ":%s", debt));
            } else {
                String debtLastTime = getString(R.string.order_debtLastTime);
                String debt = PrecisionStrategyHelper.bigDecimalToString(oldDebt, PrecisionAndStrategy.getPRICE(), true);
                tvDebt.setText(String.format(debtLastTime + ":%s", debt));
            }
        }

        notifyDoneButtonStatus();
    }

    public BigDecimal getMergeDebt() {
        // Old debt plus the gross total minus the wipe amount: 30 plus 100 minus 0.50 gives
        // 129.50.
        return new BigDecimal(customer.getDebt().doubleValue()).add(priceTotal).subtract(toZeroPrice);
    }

    private void initUnpaid() {
        // The label switches to refund wording for refunds; the amount is positive in both cases
        // because getUnpaid uses the absolute total.
        labelUnpaid.setText(getString(isTypeBack ? R.string.order_unReturn : R.string.order_unPaid));
        BigDecimal unpaid = getUnpaid();
        tvUnpaid.setText(PrecisionStrategyHelper.bigDecimalToString(unpaid, PrecisionAndStrategy.getPRICE(), true));

        // The balance layout receives the same unpaid figure shown here.
        payBalanceLayout.setUnPaidPrice(unpaid);
        notifyDoneButtonStatus();
    }

    /**
     * Builds the amount still owed from the config's gross total rather than priceTotal, so
     * initDebt's reduction is counted once, through deductionPrice. Example: gross 100, paid 30,
     * deduction 20, gift 5 and wipe 0.50 give 44.50. The result is rounded to 2 decimals half-up
     * and is negative when more was paid than owed.
     */
    public BigDecimal getUnpaid() {
        BigDecimal giveMoney = BigDecimal.ZERO;
        if (payBalanceLayout.isUseGiveMoney()) {
            giveMoney = payBalanceLayout.getGiveMoney();
        }
        BigDecimal unPay = cashConfig.getTotalPrice().add(cashConfig.getSwipePrice())
                .abs()
                .subtract(cashSession.getPayed())
                .subtract(deductionPrice)
                .subtract(giveMoney)
                .add(realTozeroPrice)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        return unPay;
    }

    /**
     * Applies three rules in order, and each later rule overrides the earlier ones. Overpaying
     * with merging off disables the button; EditOrder needs unpaid of at least 0; a strict order
     * control for member-system customers who may not carry debt on new orders needs unpaid
     * exactly 0, so 0.01 still disables it.
     */
    private void notifyDoneButtonStatus() {
        BigDecimal unpaid = getUnpaid();
        if (unpaid.doubleValue() < 0 && !switchMerge.isChecked()) {//多收且未合并收款
            toolbar.getRightButton().setEnabled(false);
        } else {
            toolbar.getRightButton().setEnabled(true);
        }

        //编辑单据的时候，金额不允许为负数
        if (cashType == CashType.EditOrder) {
            // Overrides the first rule for EditOrder, so an overpaid edited order stays disabled
            // even with merging on.
            toolbar.getRightButton().setEnabled(BigDecimalUtils.moreEqualZero(unpaid));
        }

        if (isNotAllowedCustomerDebtCash() && cashSession.getMemberSystemEnable() && DataManager.getInstance().isPlaceOrderControl() && DataManager.getInstance().isPlaceOrderControlForbid() && CashType.OrderCash == cashType) {
            toolbar.getRightButton().setEnabled(BigDecimal.ZERO.compareTo(unpaid) == 0);
        }
    }

    private boolean isNotAllowedCustomerDebtCash() {
        // True for order type 1 when the screen is not a refund and the customer is non-retail and
        // may not carry debt.
        return 1 == cashConfig.getOrderType() && !isTypeBack && customer.isNotRetailCustomer() &&
                !customer.isAllowDebt();

    }

    private boolean isShowDebt() {
        // Suppliers and customers have separate permissions for seeing debt.
        if (customer.isSupplier()) {
            return ConfigCenterManager.INSTANCE.getPermission().showSupplierDebtEnable();
        } else {
            return ConfigCenterManager.INSTANCE.getPermission().showCustomerDebtEnable();
        }
    }

    private void initButton() {
        // Clicks are throttled to one per 500 ms, so a double tap reaches checkOrder only once.
        RxView.clicks(toolbar.getRightButton())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> checkOrder());
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is told to refresh before the usual back handling.
                RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_REFRESH_SHOP_CART));
                onBackPressed();
            }
        });
        // For transfer orders, confirm is clicked during setup, which runs the full checkOrder
        // flow at once.
        if (Shopcart.getInstance().current().isTransferOrder()) {
            toolbar.getRightButton().performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // After an aggregate payment, leaving asks first, since that payment will not be linked to
        // an order; the back button leaves and cancel stays.
        if (aggregatePaySuccess) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.cash_aggregatePayWillNotBind)
                    .setNegativeButton(getString(R.string.public_back), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            back();
                        }
                    })
                    .setPositiveButton(getString(R.string.public_cancel), null)
                    .show();
        } else {
            back();
        }
    }

    public void doPlaceOrder() {

        // Only new refunds flip the sign; edits and sales send toZeroPrice as it is.
        if (isTypeEdit || !isTypeBack) {
            // orderTozeroPrice holds the positive wipe amount sent with the order, with the sign
            // flipped for a new refund. realTozeroPrice stays the negated value that getUnpaid adds.
            orderTozeroPrice = toZeroPrice;
        } else {
            orderTozeroPrice = toZeroPrice.multiply(new BigDecimal(-1));
        }

        // The strategy's type picks the presenter call, and only new orders send the merge flag
        // and the default-customer debt flag.
        if (cashStrategy.getCashType() == CashType.EditCash) {
            mPresenter.modifyCash(cashSession.getMergePays(), orderTozeroPrice, flowBelongStaff.getId());
        } else if (cashStrategy.getCashType() == CashType.EditOrder) {
            mPresenter.rePlaceOrder(cashSession.getMergePays(), orderTozeroPrice, flowBelongStaff.getId(), cashSession.isIgnoreBindCheck());
        } else {
            // Set for every non-refund default order, whether or not anything is still owed.
            boolean hasDefaultCustomerDebt = !isTypeBack && Shopcart.getInstance().current().isDefaultOrder();
            mPresenter.placeOrder(cashSession.getMergePays(), orderTozeroPrice, switchMerge.isChecked(), hasDefaultCustomerDebt, cashSession.isIgnoreBindCheck(), flowBelongStaff.getId());
        }
    }

    @Override
    public void placeOrderFailed(List<PlaceOrderControlSku> list) {
        // The list is posted as a sticky event so the control screen can read it after it starts;
        // its result comes back under code 789.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PLACE_ORDER_CONTROL, list));
        startActivityForResult(new Intent(CashActivity.this, PlaceOrderControlControlActivity.class), 789);

    }

    @Override
    public void preSellNumMoreThanPreBuy(List<PlaceOrderControlSku> list) {
        // Handled under code 785, where result 786 submits again.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PRE_SELL_NUM_MORE_THAN_PRE_BUY, list));
        startActivityForResult(new Intent(CashActivity.this, PlaceOrderControlControlActivity.class), 785);

    }

    @Override
    public void placeOrderSalePriceBelowPriceIn(List<PlaceOrderControlSku> list, boolean salePriceFirst) {
        // salePriceFirst chooses which event the control screen receives.
        RxBus.getInstance().postSticky(new BaseEvent<>(salePriceFirst ? Event.EVENT_PLACE_ORDER_BELOW_PURCHASE_PRICE : Event.EVENT_PLACE_ORDER_SELL_MIN_PRICE, list));
        startActivityForResult(new Intent(CashActivity.this, PlaceOrderControlControlActivity.class), 789);

    }

    @Override
    public void onReceiveEvent(int type, BaseEvent event) {
        super.onReceiveEvent(type, event);
        // A product refresh closes the checkout, whatever is on screen.
        if (type == Event.EVENT_REFRESH_PRODUCTS) {
            finish();
        }
    }

    @Override
    public void onPlaceOrderSuccess(String orderId, String orderNumber, String action) {

        // Disabled at once so no second submit can start while the screen closes.
        toolbar.getRightButton().setEnabled(false);

        Intent intent = new Intent(mContext, PlaceOrderSuccessActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_NUMBER", orderNumber);
        intent.putExtra("DEDUCTION_PRICE", deductionPrice.doubleValue());
        intent.putExtra("TO_ZERO_PRICE", orderTozeroPrice.doubleValue());
        intent.putExtra("EXTRA_TYPE_BACK", isTypeBack);
        intent.setAction(action);
        // Edits always return the cash action, whatever action the presenter gave.
        if (isTypeEdit) {
            intent.setAction("net.selderix.mcxd.order.cash");
        }

        isCashSuccess = true;
        // The caller receives the deduction, the wipe amount as sent and the refund flag through
        // this result.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onErrorPriceChange(List<PlaceOrderControlSku> list) {
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_ERROR_PRICE, list));
        // Started without a request code, so this screen never submits again from it.
        startActivity(new Intent(CashActivity.this, PlaceOrderControlControlActivity.class));
    }

    @Override
    public void onPlaceOrderControl(PlaceOrderResponse placeOrderResponse) {
        // Uses code 785, the same code as the pre-sell check.
        RxBus.getInstance().postSticky(new BaseEvent<>(Event.EVENT_PLACE_ORDER_CONTROL, placeOrderResponse.getPlaceOrderControlList()));
        startActivityForResult(new Intent(CashActivity.this, PlaceOrderControlControlActivity.class), 785);
    }

    @Override
    public void onErrorNotExist(PlaceOrderResponse placeOrderResponse) {
        CashUtils.onErrorNotExist(CashActivity.this, placeOrderResponse);
    }

    @Override
    public void onPriceCheckError(PlaceOrderResponse response) {
        CashUtils.onPriceCheckError(CashActivity.this, response);
        // The customer is fetched again without refreshing the cart.
        mPresenter.syncCustomer(customer, false);
    }

    @Override
    public void onPriceDifferentChange(PlaceOrderResponse response) {
        // Here the re-fetch also refreshes the cart, through isToOrderDetails.
        mPresenter.syncCustomer(customer, true);
        CashUtils.onErrorPriceChange(CashActivity.this, response);
    }

    @Override
    public void onCheckReturnProductSuccess(ArrayList<ReturnProductCheckInfo> list) {
        MainHelper.onCheckReturnProductSuccess(list);
    }

    @Override
    public void onPlaceOrderCustomerDebtLimit() {
        CashUtils.onPlaceOrderCustomerDebtLimit(CashActivity.this);
    }

    @Override
    public void onPlaceOrderControlOverdraft(PlaceOrderResponse response) {
        CashUtils.onPlaceOrderControlOverdraft(CashActivity.this, response);
    }

    @Override
    public void syncCustomer(Customer customer, boolean isToOrderDetails) {
        // Only the field is replaced; the balance layout is rebuilt only when gift money is
        // enabled, and the labels and debt text stay as they are.
        this.customer = customer;
        if (EnableCenter.INSTANCE.isGiveMoneyEnable()) {
            initPayBalanceLayout();
        }
        if (isToOrderDetails) {
            RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_FRESH_SHOP_CART));
        }
    }

    @Override
    public void showErrorMessage(String msg) {
        // Uses the framework AlertDialog rather than the AppCompat one used elsewhere in this
        // class.
        new android.app.AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(R.string.public_OK, null)
                .show();
    }

    @Override
    public void showProgress() {
        showProgress(getString(R.string.public_wait), null, false);
    }

    @Override
    public void onPromotionChange(ArrayList<PromotionSkuChange> promotionSkuChanges) {
        // Price changes from promotions go to the main screen, and this checkout closes.
        RxBus.getInstance().post(new BaseEvent<>(Event.EVENT_MAIN_PROMOTION_PRICE_CHANGE, promotionSkuChanges));
        finish();
    }

    @Override
    public void onCartGoodRepeat(List<String> goodSkuIds) {
        // The repeated SKU ids are formatted into the message by BusinessDataUtil.
        String info = BusinessDataUtil.cartGoodRepeat(goodSkuIds);
        new AlertDialog.Builder(CashActivity.this)
                .setMessage(String.format(getString(R.string.repeat_good_item_ref), info))
                .setPositiveButton(R.string.public_OK, null)
                .show();
    }

    @Override
    public void onOrderRepetition(String message) {
        new AlertDialog.Builder(CashActivity.this)
                .setMessage(message)
                .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK moves the cart's create time forward by 1 to 10 ms. It does not
                        // resubmit; the user confirms again.
                        Shopcart.getInstance().current().setCreateTime(Shopcart.getInstance().current().getCreateTime() + 1 + (long) (Math.random() * 10));
                    }
                })
                .setNegativeButton(R.string.public_cancel, null)
                .show();
    }

    @Override
    public void BindView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the session's hold and resets its local controls, then releases PayManager, which
        // initAggregateCashConfig configured.
        cashSession.ignoreRelease();
        cashSession.resetLocalControl();
        PayManager.getInstance().release();
    }

    @Override
    public void onSingleKeyClicked(int keyCode, KeyEvent event) {
        super.onSingleKeyClicked(keyCode, event);
        // Hardware key code 139 acts like the confirm button, but only while the button is
        // enabled, so it follows the same rules and the same throttle.
        if (keyCode == 139) {
            if (toolbar.getRightButton().isEnabled()) {
                toolbar.getRightButton().performClick();
            }
        }
    }

    /**
     * Gift money is offered only while the negated balance_amount is not below zero. A fixed rule
     * gives its amount; otherwise priceTotal times the rule's rate is used. The result is capped
     * at the lower of priceTotal and the customer's recharge amount: priceTotal 200 at 0.05 gives
     * 10, and a recharge amount of 8 lowers it to 8. With no rule the result is 0.
     */
    private BigDecimal getAvailableGiveMoney() {
        BigDecimal giveMoney = BigDecimal.ZERO;
        if (BigDecimalUtils.moreEqualZero(BigDecimal.valueOf(customer.getBalance_amount()).negate())) {
            RechargeRule rechargeRule = DataCenterManager.INSTANCE.getRuleConfigObject().getRechargeRule();
            if (rechargeRule != null) {
                if (rechargeRule.isAmount()) {
                    giveMoney = rechargeRule.getAmount();
                } else {
                    giveMoney = BigDecimalUtils.safeMultiply(priceTotal, rechargeRule.getSale());
                }
                BigDecimal moneyLimit = priceTotal;
                if (BigDecimalUtils.lessThan(BigDecimalUtils.doubleToBigDecimal(customer.getRecharge_amount()), priceTotal)) {
                    moneyLimit = BigDecimalUtils.doubleToBigDecimal(customer.getRecharge_amount());
                }
                if (BigDecimalUtils.moreThan(giveMoney, moneyLimit)) {
                    giveMoney = moneyLimit;
                }
            }
        }

        // Rounded with the precision set aside for recharge gift money.
        return PrecisionStrategyHelper.bigDecimalToBigDecimal(giveMoney, PrecisionAndStrategy.getPRICE_RECHARGE_GIVE_MONEY());
    }

    private void initPayBalanceLayout() {
        // Shown only with plugin 165 on and for customers who may not carry debt.
        payBalanceLayout.setVisibility(DataManager.getInstance().getPluginStatus(165) && isNotAllowedCustomerDebtCash() ? View.VISIBLE : View.GONE);

        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal balanceReal;
        if (CashType.EditCash == cashType) {
            // The real balance is the negated debt, so debt -120 gives 120; for EditCash the
            // amount already on the balance pay line is added back.
            balanceReal = BigDecimal.valueOf(customer.getDebt()).negate().add(cashSession.getBalancePay().price);
        } else {
            balanceReal = BigDecimal.valueOf(customer.getDebt()).negate();
        }
        BigDecimal storedBalance = BigDecimal.ZERO;
        BigDecimal giveMoney = BigDecimal.ZERO;

        // Without the debt permission the displayed balance, stored value and gift amount stay
        // zero, while the real balance is still passed on.
        if (isShowDebt()) {
            storedBalance = BigDecimal.valueOf(customer.getBalance_amount()).negate();
            giveMoney = BigDecimal.valueOf(customer.getRecharge_amount());
            balance = balanceReal;
        }

        // Gift-money mode applies only to new orders and shows stored value and gift amount
        // separately.
        if (EnableCenter.INSTANCE.isGiveMoneyEnable() && CashType.OrderCash == cashType) {
            payBalanceLayout.setBalanceReal(storedBalance);
            payBalanceLayout.setGiveMoneyLayoutVisibility(View.VISIBLE);
            payBalanceLayout.setBalanceValueWithGiveMoney(storedBalance, giveMoney);
            payBalanceLayout.setGiveMoneyValue(getAvailableGiveMoney());
        } else {
            payBalanceLayout.setBalanceReal(balanceReal);
            payBalanceLayout.setGiveMoneyLayoutVisibility(View.GONE);
            payBalanceLayout.setBalanceValue(balance);
        }

        // The pay field starts from the session's balance pay line.
        payBalanceLayout.setPayValue(cashSession.getBalancePay().price);
        payBalanceLayout.setOnPayBalanceLayoutListener(new OnPayBalanceLayoutListener() {
            @Override
            public void onRechargeClick() {
                // checkCashPermission returns true when the action is blocked, after it has shown
                // a tip.
                if (checkCashPermission()) {
                    return;
                }
                // Customers with a positive balance recharge through the member-system checkout
                // and others through the plain checkout; both return under code 770.
                if (DataManager.getInstance().getPluginStatus(165) && isNotAllowedCustomerDebtCash() && customer.isBalancePositive()) {
                    Intent intent = new Intent(mContext, MemberSystemCheckoutActivity.class);
                    intent.putExtra("CUSTOMER", customer);
                    startActivityForResult(intent, 770);
                } else {
                    Intent intent = new Intent(mContext, CheckoutActivity.class);
                    intent.putExtra("CUSTOMER", customer);
                    startActivityForResult(intent, 770);
                }
            }

            @Override
            public void onPaymentSet(@NotNull BigDecimal price) {
                // The deduction is stored both here and on the session's balance pay line, so
                // getUnpaid and the submitted pays agree.
                CashActivity.this.deductionPrice = price;
                cashSession.getBalancePay().setPrice(price);
                initUnpaid();
                // Unlike setPayment, this path submits on zero unpaid even when merging is on.
                if (getUnpaid().doubleValue() == 0) {
                    checkOrder();
                }
            }

            @Override
            public void onGiveChecked(boolean isChecked) {
                // getUnpaid reads the gift amount from the layout rather than from the pay line,
                // so updating the pay line afterwards does not change the figure shown.
                initUnpaid();
                if (isChecked) {
                    cashSession.getGiveMoneyPay().setPrice(payBalanceLayout.getGiveMoney());
                } else {
                    cashSession.getGiveMoneyPay().setPrice(BigDecimal.ZERO);
                }
            }
        });
    }

    private void initAggregate() {
        // Enabled only when the session has aggregate payment methods, the config allows them, and
        // the screen is not a refund.
        aggregateEnable = cashSession.getAggregatePays() != null && !cashSession.getAggregatePays().isEmpty() && cashConfig.isAggregatePayEnable();
        aggregateEnable = aggregateEnable && !isTypeBack;
        payView.setVisibility(aggregateEnable ? View.VISIBLE : View.GONE);
        if (!aggregateEnable) {
            return;
        }

        updateAggregateView();

        // The refund confirmation sends the company account and the id of the stored refund pay.
        payView.setonRefundClickListener(v -> new AlertDialog.Builder(mContext)
                .setTitle(R.string.public_tips)
                .setMessage(R.string.cash_refundConfirmTip)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                    RefundPayRequest refundPayRequest = new RefundPayRequest();
                    refundPayRequest.setPhone(DataManager.getInstance().getConfig().getCompanyAccount());
                    refundPayRequest.setPay_id(String.valueOf(cashSession.getRefundPay().getId()));
                    PayManager.getInstance().startRefund(this, refundPayRequest);
                })
                .show());

        // Taps are throttled to one per 300 ms, blocked without cash permission, and ignored while
        // any aggregate amount is already collected, so one aggregate payment exists at a time
        // until it is refunded.
        RxView.clicks(payView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    if (checkCashPermission()) {
                        return;
                    }
                    if (cashSession.getAggregatePayed().compareTo(BigDecimal.ZERO) != 0) {
                        return;
                    }
                    AggregatePayRequest aggregatePayRequest = new AggregatePayRequest();
                    // Charges the current unpaid amount as a plain string, such as "44.50".
                    aggregatePayRequest.setFee(getUnpaid().toPlainString());
                    aggregatePayRequest.setClient_id(String.valueOf(customer.getId()));
                    aggregatePayRequest.setMode("doc_pay");

                    QrCodeContentRequest qrCodeContentRequest = new QrCodeContentRequest();
                    qrCodeContentRequest.setClientId(String.valueOf(customer.getId()));
                    qrCodeContentRequest.setMode("doc_pay");
                    // The merchant host sent is the device IP address from IPUtils.
                    qrCodeContentRequest.setMerchant_host(IPUtils.getIpAddress(mContext));
                    PayManager.getInstance().startPay(this, aggregatePayRequest, qrCodeContentRequest);
                });
    }

    private void initAggregateCashConfig() {
        if (!aggregateEnable) {
            return;
        }
        // Picks the payment type from the session's aggregate types: type 3 alone gives 1, type 2
        // alone gives 2, and both or neither leave 3.
        int payType = 3;
        boolean alipay = cashSession.hasAggregateByType(3);
        boolean wechatpay = cashSession.hasAggregateByType(2);
        if (alipay && !wechatpay) {
            payType = 1;
        } else if (wechatpay && !alipay) {
            payType = 2;
        }
        // This local PayCashConfig is named cashConfig and hides the field of that name inside
        // this method.
        PayCashConfig cashConfig = new PayCashConfig.Builder()
                .setUrl(MMKVHelper.INSTANCE.getBaseUrl())
                .setEnableEdit(true)
                .setEnableScan(true)
                .setDefParams((HashMap) new Zennelia.ParamsBuilder().build())
                .setPayType(payType)
                .setAggregatePayResultListener(new AggregatePayResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> aggregatePayPayBaseResponse) {
                        // Payments made by QR code and by scanning both go through dealPaySuccess.
                        dealPaySuccess(aggregatePayPayBaseResponse.getResult());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        T.showShort(msg);
                    }
                })
                .setAggregatePayCodeResultListener(new AggregatePayCodeResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> aggregatePayPayBaseResponse) {
                        dealPaySuccess(aggregatePayPayBaseResponse.getResult());
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        T.showShort(msg);
                    }
                })
                .setRefundResultListener(new RefundResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse response) {
                        // A refund clears the stored pay and the aggregate amounts; edits also
                        // reload the aggregate pays and run initAggregate again, and the view
                        // refresh then recomputes unpaid.
                        cashSession.setRefundPay(null);
                        cashSession.clearAggregatePayMoney();
                        if (isTypeEdit) {
                            cashSession.updateAggregatePays();
                            initAggregate();
                        }
                        updateAggregateView();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            T.showShort(msg);
                        }
                    }
                })
                .setStatisticsListener(new StatisticsListener() {
                    @Override
                    public void scan() {
                        // A scan is only reported as a tracking event.
                        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack("action.cash.get_qrcode_by_scanner");
                    }
                })
                .create();
        PayManager.getInstance().setPayCashConfig(cashConfig);
    }

    private void dealPaySuccess(AggregatePay aggregatePay) {
        aggregatePaySuccess = true;
        // Type 1 is mapped to 2 when the payment id equals Payment.Pay_AliPay and to 3 otherwise,
        // so the session stores it under a concrete type.
        if (aggregatePay.getPayType() == 1) {
            aggregatePay.setPayType(aggregatePay.getPayment_id() == Payment.Pay_AliPay ? 2 : 3);
        }
        // Stored as the refund pay, the one the refund button later targets.
        cashSession.setRefundPay(aggregatePay);
        cashSession.setAggregateMoneyByType(aggregatePay.getPayType(), aggregatePay.getPayMoney(), aggregatePay.getId());
        updateAggregateView();
    }

    private void updateAggregateView() {
        // Shows the collected amount and the refund and per-type indicators, then recomputes
        // unpaid and debt, because aggregate money counts as paid.
        payView.setPayMoney(PrecisionStrategyHelper.bigDecimalToString(cashSession.getAggregatePayed(), PrecisionAndStrategy.getPRICE(), false, true));
        payView.setRefundVisibility(cashSession.refundEnable() ? View.VISIBLE : View.GONE);
        payView.setAlipayVisibility(cashSession.aliPayEnable() ? View.VISIBLE : View.GONE);
        payView.setWechatVisibility(cashSession.wechatEnable() ? View.VISIBLE : View.GONE);
        initUnpaid();
        resetDebt();
    }

    private void initFlowBelongStaff() {
        // Without plugin 222 the staff row is hidden and the staff check in checkOrder never
        // fires.
        if (!DataManager.getInstance().getPluginStatus(222)) {
            flowBelongStaffLayout.setVisibility(View.GONE);
            return;
        }
        flowBelongStaffLayout.setVisibility(View.VISIBLE);
        flowBelongStaffLayout.setLeftImageSrc(R.mipmap.img_staff)
                .setTitle(getResources().getString(R.string.cash_ownership))
                .setContent(flowBelongStaff.getName());
        // Picking is offered only when the local setting allows it or the app is in reload mode; a
        // choice made here updates the staff without submitting.
        if (!LocalSettingHelper.INSTANCE.getLocalPluginSetting(Plugin.FLOW_BELONG_STAFF) && !DataManager.getInstance().inModeReload()) {
            flowBelongStaffLayout.setMoreVisible(View.GONE);
        } else {
            flowBelongStaffLayout
                    .setMoreVisible(View.VISIBLE)
                    .setOnOrderCommonItemClickListener(new OnOrderCommonItemClickListener() {
                        @Override
                        public void onItemClick() {
                            if (checkCashPermission()) {
                                return;
                            }
                            chooseFlowBelongStaff(false);
                        }
                    });
        }
    }

    /**
     * 校验现收权限
     */
    public boolean checkCashPermission() {
        // Blocks only when OrderUtils says the current order type needs the permission, the user
        // lacks the cash-on-create/edit permission, and the screen is not EditCash. Callers stop
        // when it returns true.
        boolean result = OrderUtils.checkCashPermission(Shopcart.getInstance().current().getType()) &&
                !ConfigCenterManager.INSTANCE.getPermission().isCashWhenCreateEditOrderEnable() &&
                cashType != CashType.EditCash;
        if (result) {
            showCashPermissionTip();
        }

        return result;
    }

    private void showCashPermissionTip() {
        // The message joins the missing-permission prefix with the name of the required
        // permission.
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.no_following_permissions) + getString(R.string.permission_payment_group_allow_cashier_when_create_edit_order))
                .setPositiveButton(R.string.Public_okay, null)
                .show();

    }
}
