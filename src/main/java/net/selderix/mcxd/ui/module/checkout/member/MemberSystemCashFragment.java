/*
 * Drives the cash screen of a member checkout: it shows the amount for each payment method, the
 * drop price (the amount waived from the debt), the total to collect and the unpaid rest, and lets
 * the cashier edit each of these. Every change goes through setPayment, which writes into the host
 * activity's session, redraws the list and totals, and then asks the presenter for a recharge rule
 * that comes back through onGetRechargeAmountRule. Aggregate QR payment and its refund run through
 * the shared PayManager, whose result listeners are installed in onViewCreated and write results
 * back into the session. The drop price is written into the last slot of the session's pays list.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule;
import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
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
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.EnableCenter;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.module.checkout.CheckoutSession;
import net.selderix.mcxd.ui.module.checkout.PaymentAdapter;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.widget.AggregatePayView;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;
import net.selderix.mcxd.util.T;

public class MemberSystemCashFragment extends MvpBaseFragment<MemberSystemCashPresenter> implements AdapterView.OnItemClickListener, MemberSystemCashView {
    @BindView(R.id.customer_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.customer_unpaid_amount)
    TextView mUnpaidAmount;
    @BindView(R.id.tv_to_zero_price)
    TextView toZero;
    @BindView(R.id.tozero_layout)
    View toZeroLayout;
    @BindView(R.id.label_to_zero)
    TextView labelToZero;
    @BindView(R.id.aggregate_pay_layout)
    RelativeLayout payLayout;
    @BindView(R.id.aggregate_pay)
    AggregatePayView payView;
    @BindView(R.id.total_cashier)
    TextView totalCashier;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.layout_recharge_give)
    RechargeGiveLayout rechargeGiveLayout;

    /**
     * Amount waived from the debt by the drop-price dialogs. It is subtracted from mMoney for the
     * total shown and written into the last pay slot. updateUI resets it to zero.
     */
    public BigDecimal toZeroPrice = BigDecimal.ZERO;

    private PaymentAdapter adapter;
    /**
     * Host activity, taken from getContext in onViewCreated; it owns the session, debt, money and
     * unpaid figures this fragment reads and updates.
     */
    private MemberSystemCheckoutActivity checkOutActivity;
    /**
     * Selection index passed to the drop-price dialog's scissorsAnimate and updated from its
     * choice on confirm; updateUI puts it back to this starting value.
     */
    private int index = 7;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash_member_system;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the fragment is only hosted by MemberSystemCheckoutActivity; every
        // later step reads session data through this reference.
        checkOutActivity = (MemberSystemCheckoutActivity) getContext();
        // Runs before the list adapter is created below, so nothing it triggers can rely on the
        // adapter yet.
        initAggregate();
        initAggregateCashConfig();

        adapter = new PaymentAdapter(mContext, checkOutActivity.mSession.getPayments(), checkOutActivity.mSession.getPays());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        tvUnpaid.setText(getString(R.string.order_unPaid) + ":");
        labelToZero.setText(getString(R.string.order_dropPrice) + ":");

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a double
        // tap opens one dialog. The dialog only opens when the permission allows a cash drop price
        // and the debt is above zero.
        RxView.clicks(toZeroLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (ConfigCenterManager.INSTANCE.getPermission().isAllowClientCashDropPrice() && checkOutActivity.mDebt.compareTo(BigDecimal.ZERO) > 0) {
                showPriceToZero();
            }
        });
        // The total starts at zero until the first setPayment call fills it in.
        totalCashier.setText(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.ZERO, new PrecisionAndStrategy(1, 13), true));

        initRechargeVGiveMoney();

    }

    /**
     * When give money is enabled, shows the recharge-give block and wires it. The coupon link
     * opens the present-coupon page with the session's current rule, and toggling give money
     * redraws the total label and amount, then refreshes the activity.
     */
    private void initRechargeVGiveMoney() {
        if (EnableCenter.INSTANCE.isGiveMoneyEnable()) {
            rechargeGiveLayout.setVisibility(View.VISIBLE);
            rechargeGiveLayout.setListener(new RechargeGiveLayoutListener() {
                @Override
                public void onCouponClick() {
                    FlutterJumpHelper.jumpPresentCoupon(mContext, CheckoutSession.getInstance().getRechargeAmountRule());
                }

                @Override
                public void onGiveMoneyChecked(boolean isChecked) {
                    refreshBottomShow(isChecked);
                    checkOutActivity.updateUI();
                }
            });
        }
    }

    private void initZeroLayout() {
        MutableTuple2 toZeroPriceBySetting = CashUtils.getToZeroPriceBySetting(checkOutActivity.mDebt, null);
        toZeroPrice = (BigDecimal) toZeroPriceBySetting._2;
        index = (Integer) toZeroPriceBySetting._1;
        toZero.setText(PrecisionStrategyHelper.bigDecimalToString(toZeroPrice.abs().negate(), new PrecisionAndStrategy(1, 13), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
        if (ConfigCenterManager.INSTANCE.getPermission().isAllowClientCashDropPrice()) {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.edit_d_price_icon), null, null, null);
        } else {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lock_d_price_icon), null, null, null);
        }
    }

    @SuppressLint("CheckResult")
    private void initAggregate() {
        // Draws the current aggregate amount and buttons before the listeners below are attached.
        updateAggregateView();

        boolean enable = checkOutActivity.mSession.aggregateEnable();
        payView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Refund asks for confirmation, then sends a refund for the session's stored refund pay,
        // with the company account as the phone. The result arrives at the RefundResultListener
        // set in initAggregateCashConfig.
        payView.setonRefundClickListener(v -> {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.public_tips)
                    .setMessage(R.string.cash_refundConfirmTip)
                    .setNegativeButton(R.string.public_cancel, null)
                    .setPositiveButton(R.string.public_OK, (dialog, which) -> {
                        RefundPayRequest request = new RefundPayRequest();
                        request.setPhone(DataManager.getInstance().getConfig().getCompanyAccount());
                        request.setPay_id(String.valueOf(checkOutActivity.mSession.getRefundPay().getId()));
                        PayManager.getInstance().startRefund(checkOutActivity, request);
                    })
                    .show();
        });
        // Clicks within 300 ms of the last accepted one are dropped.
        RxView.clicks(payView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            // A second aggregate payment is refused while an amount is recorded; the refund
            // success handler clears it and so allows a new one.
            if (checkOutActivity.mSession.getAggregatePayed().compareTo(BigDecimal.ZERO) != 0) {
                return;
            }
            // Both requests carry the current customer's id and batch_pay mode; the QR content
            // request also carries this device's IP as the merchant host.
            AggregatePayRequest request = new AggregatePayRequest();
            request.setClient_id(String.valueOf(Shopcart.getInstance().customer().getId()));
            request.setMode("batch_pay");

            QrCodeContentRequest request1 = new QrCodeContentRequest();
            request1.setClientId(String.valueOf(Shopcart.getInstance().customer().getId()));
            request1.setMode("batch_pay");
            request1.setMerchant_host(IPUtils.getIpAddress(mContext));

            PayManager.getInstance().startPay(checkOutActivity, request, request1);
        });
    }

    /**
     * Records a successful aggregate payment in the session and redraws. Type 1 is rewritten
     * first: to 2 when the payment id is Pay_AliPay, otherwise to 3, so a type-1 result reaches
     * the session as 2 or 3. The pay is also kept as the refund target.
     */
    private void dealPaySuccess(AggregatePay pay) {
        if (pay.getPayType() == 1) {
            pay.setPayType(pay.getPayment_id() == Payment.Pay_AliPay ? 2 : 3);
        }
        checkOutActivity.mSession.setRefundPay(pay);
        checkOutActivity.mSession.setAggregateMoneyByType(pay.getPayType(), pay.getPayMoney(), pay.getId());
        updateAggregateView();
    }

    /**
     * Builds the pay config only when aggregate payment is enabled and registers it on the shared
     * PayManager; its listeners route pay, scan and refund results back to this fragment.
     */
    private void initAggregateCashConfig() {
        if (!checkOutActivity.mSession.aggregateEnable()) {
            return;
        }
        // The pay type follows which aggregate types the session has: only type 3 gives 1, only
        // type 2 gives 2, and both or neither keep 3.
        int define = 3;
        boolean wechat = checkOutActivity.mSession.hasAggregateByType(3);
        boolean alAndCard = checkOutActivity.mSession.hasAggregateByType(2);
        if (wechat && !alAndCard) {
            define = 1;
        } else if (alAndCard && !wechat) {
            define = 2;
        }
        PayCashConfig config = new PayCashConfig.Builder()
                .setUrl(MMKVHelper.INSTANCE.getBaseUrl())
                .setEnableEdit(true)
                .setEnableScan(true)
                .setDefParams((HashMap) new Zennelia.ParamsBuilder().build())
                .setPayType(define)
                .setAggregatePayResultListener(new AggregatePayResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> response) {
                        dealPaySuccess(response.getResult());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        T.showShort(errorMsg);
                    }
                })
                .setAggregatePayCodeResultListener(new AggregatePayCodeResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> response) {
                        dealPaySuccess(response.getResult());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        T.showShort(errorMsg);
                    }
                })
                .setRefundResultListener(new RefundResultListener() {
                    @Override
                    public void onSuccess(PayBaseResponse response) {
                        // A successful refund forgets the refund target and clears the aggregate
                        // amount, so the pay view accepts a new payment again.
                        checkOutActivity.mSession.setRefundPay(null);
                        checkOutActivity.mSession.clearAggregatePayMoney();
                        updateAggregateView();
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // Empty failure messages are not shown.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            T.showShort(errorMsg);
                        }
                    }
                })
                .setStatisticsListener(new StatisticsListener() {
                    @Override
                    public void scan() {
                        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack("action.cash.get_qrcode_by_scanner");
                    }
                })
                .create();
        PayManager.getInstance().setPayCashConfig(config);
    }

    /**
     * Resets the drop price to zero and the dialog index to its start value, then writes zero into
     * the drop-price slot, which also recomputes the totals and the recharge rule.
     */
    public void updateUI() {
        index = 7;
        toZeroPrice = BigDecimal.ZERO;
        toZero.setText(PrecisionStrategyHelper.bigDecimalToString(toZeroPrice.abs().negate(), new PrecisionAndStrategy(1, 13), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Payments and pays are parallel lists indexed by list position: the first gives the
        // method, the second its current amount.
        Payment payment = checkOutActivity.mSession.getPayments().get(position);
        final BigDecimal price = checkOutActivity.mSession.getPays().get(position).price;
        final PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
        // A nonzero amount is prefilled and fully selected, so typing replaces it; a zero amount
        // leaves the field empty.
        if (price.compareTo(BigDecimal.ZERO) != 0) {
            editText.setHint(PrecisionStrategyHelper.bigDecimalToString(price, new PrecisionAndStrategy(1, 13), false, true));
            editText.setText(PrecisionStrategyHelper.bigDecimalToString(price, new PrecisionAndStrategy(1, 13), false, true));
            editText.setSelection(0, PrecisionStrategyHelper.bigDecimalToString(price, new PrecisionAndStrategy(1, 13), false, true).length());
        }
        popKeyBoardWindow.getMoneyView().setOnConfirmListener(v -> {
            String pay = editText.getText().toString();
            double debt = price.doubleValue();
            // Empty input with a nonzero amount writes that amount again; empty input with a zero
            // amount changes nothing.
            if (pay.isEmpty() && debt != 0) {
                setPayment(position, price);
            } else if (!pay.isEmpty()) {
                // 以小数点开头的输入前面补0
                if (pay.startsWith(".")) {
                    // For example .5 becomes 0.5. This path dismisses the keyboard itself before
                    // returning.
                    setPayment(position, new BigDecimal("0" + pay));
                    popKeyBoardWindow.dismiss();
                    return;
                }
                // Text that does not parse is logged, and the amount is left as it was.
                try {
                    setPayment(position, new BigDecimal(pay));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            popKeyBoardWindow.dismiss();
        });
        popKeyBoardWindow.show(checkOutActivity.mToolbar);

    }

    /**
     * Applies the dialog's choice: the drop price is the debt minus the price picked. For example,
     * a debt of 99.80 and a pick of 99 give 0.80, shown as -0.80.
     */
    private void onConfirm(ToZeroViewHolder holder) {
        BigDecimal debt;
        index = holder.getSelectedIndex();
        debt = holder.getPrice();
        toZeroPrice = checkOutActivity.mDebt.subtract(debt);
        // abs().negate() shows the drop as a negative figure whatever the sign of the stored
        // value.
        toZero.setText(PrecisionStrategyHelper.bigDecimalToString(toZeroPrice.abs().negate(), new PrecisionAndStrategy(1, 13), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
    }

    /**
     * Opens the drop-price dialog seeded with the current debt. OK applies the pick through
     * onConfirm, then saves the auto-trim choice, and also the decimal position when auto-trim is
     * on.
     */
    private void showPriceToZero() {
        final View view = View.inflate(getContext(), R.layout.alert_price_to_zero, null);
        final ToZeroViewHolder holder = new ToZeroViewHolder(view);
        holder.setPrice(checkOutActivity.mDebt);

        final AlertDialog dialog
                = new AlertDialog.Builder(getContext()).setView(view)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (dialog1, which) -> {
                    onConfirm(holder);
                    holder.saveAutoTrim();
                    if (holder.getAutoTrimEnable()) {
                        holder.saveDotPosition();
                    }
                }).show();

        // Edit closes the dialog and opens a keypad where the cashier types the drop price
        // directly instead of picking one.
        holder.setOnEditClickListener(view1 -> {
            dialog.dismiss();
            PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
            popKeyBoardWindow.getMoneyView().setTitle(getString(R.string.custom_drop_price));
            popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
            EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
            popKeyBoardWindow.getMoneyView().setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigDecimal moneyPrecise = BigDecimal.ZERO;
                    try {
                        // Empty or unparsable text leaves the drop price at zero.
                        moneyPrecise = new BigDecimal(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The drop is capped at the debt, so no more than the whole debt can be
                    // waived.
                    if (moneyPrecise.compareTo(checkOutActivity.mDebt) > 0) {
                        moneyPrecise = checkOutActivity.mDebt;
                    }
                    // Stored rounded half up to two decimals; for example, 1.235 becomes 1.24.
                    toZeroPrice = moneyPrecise.setScale(2, BigDecimal.ROUND_HALF_UP);
                    toZero.setText(PrecisionStrategyHelper.bigDecimalToString(moneyPrecise.abs().negate(), new PrecisionAndStrategy(1, 13), true));
                    setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
                    popKeyBoardWindow.dismiss();
                }
            });
            popKeyBoardWindow.show(checkOutActivity.mToolbar);
            return;
        });

        // Passes the constant 7 and the last confirmed index to the holder, then redraws its
        // content.
        holder.scissorsAnimate(7, index);
        holder.updateView();
    }

    /**
     * The single path for changing an amount. It writes the amount through the activity and
     * refreshes the list, then shows money minus the drop price as the total, along with the
     * activity's unpaid amount. Finally it looks up the recharge rule for that total. Callers that
     * change the drop price must set toZeroPrice before calling, because the total reads that
     * field.
     */
    private void setPayment(int index, BigDecimal price) {
        checkOutActivity.setPayment(index, price);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // For example, money 100 and a drop of 0.50 show a total of 99.50.
        BigDecimal moneyPrecise = BigDecimalUtils.safeSubtract(checkOutActivity.mMoney, toZeroPrice);
        totalCashier.setText(PrecisionStrategyHelper.bigDecimalToString(moneyPrecise, new PrecisionAndStrategy(1, 13), true));
        mUnpaidAmount.setText(PrecisionStrategyHelper.bigDecimalToString(checkOutActivity.mUnPaid, new PrecisionAndStrategy(1, 13), true));

        getRuleByAmount(moneyPrecise);
    }


    @Override
    public void onGetRechargeAmountRule(RechargeAmountRule result) {
        // The layout always receives the rule; the session copy and the redraw only happen when
        // give money is enabled.
        rechargeGiveLayout.setRechargeAmountRule(result);
        if (EnableCenter.INSTANCE.isGiveMoneyEnable()) {
            CheckoutSession.getInstance().setRechargeAmountRule(result);
            refreshBottomShow(rechargeGiveLayout.isGiveMoneyChecked());
            checkOutActivity.updateUI();
        }

    }

    /**
     * A total of zero or below clears the recharge-give block without a request. A positive total
     * asks the presenter, whose answer comes back through onGetRechargeAmountRule.
     */
    private void getRuleByAmount(BigDecimal amount) {
        if (!BigDecimalUtils.moreThanZero(amount)) {
            rechargeGiveLayout.reset();
        } else {
            mPresenter.getRuleByAmount(amount);
        }
    }

    //充值和充值赠送UI展示不一样
    private void refreshBottomShow(boolean isRechargeAndGive) {
        // The total is money minus the drop price, plus the session's give money when give is
        // checked, e.g. 100 - 0.50 + 20 = 119.50; the label switches to match.
        BigDecimal moneyPrecise = BigDecimalUtils.safeSubtract(checkOutActivity.mMoney, toZeroPrice);
        if (isRechargeAndGive) {
            moneyPrecise = BigDecimalUtils.safeAdd(moneyPrecise, CheckoutSession.getInstance().getGiveMoney());
            tvTotal.setText(R.string.total_recharge_with_give_money);
        } else {
            tvTotal.setText(R.string.Customer_current_recharge);
        }
        totalCashier.setText(PrecisionStrategyHelper.bigDecimalToString(moneyPrecise, new PrecisionAndStrategy(1, 13), true));

    }

    /**
     * Redraws the aggregate area from session state and refreshes the activity. It then requests
     * the recharge rule for the full money amount, without subtracting the drop price.
     */
    private void updateAggregateView() {
        payView.setPayMoney(PrecisionStrategyHelper.bigDecimalToString(checkOutActivity.mSession.getAggregatePayed(), new PrecisionAndStrategy(1, 13), false, true));
        payView.setRefundVisibility(checkOutActivity.mSession.refundEnable() ? View.VISIBLE : View.GONE);
        payView.setAlipayVisibility(checkOutActivity.mSession.aliPayEnable() ? View.VISIBLE : View.GONE);
        payView.setWechatVisibility(checkOutActivity.mSession.wechatEnable() ? View.VISIBLE : View.GONE);
        checkOutActivity.updateUI();
        getRuleByAmount(checkOutActivity.mMoney);
    }


}
