/*
 * Runs the cash step of checkout, which has three parts: a list of payment methods whose amounts
 * the cashier keys in on a pop-up keyboard, a drop-price (rounding-off) amount, and an aggregate
 * QR payment with refund. All amounts live in the hosting CheckoutActivity and its mSession. This
 * fragment writes them through setPayment and then redraws the total and unpaid amounts from the
 * activity's mMoney and mUnPaid. Every drop-price write goes to the last entry of the session's
 * pays list, and the amount is shown negated. onViewCreated must resolve checkOutActivity before
 * the init methods run, since each of them reads it.
 */
package net.selderix.mcxd.ui.module.checkout;

import static com.solriro.zennelia.common.utils.BigDecimalUtils.safeSubtract;
import static net.selderix.mcxd.helper.PrecisionAndStrategy.getPRICE;
import static net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString;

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

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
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
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.config.ConfigCenterManager;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseFragment;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.widget.AggregatePayView;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;
import net.selderix.mcxd.util.T;

public class CashFragment extends BaseFragment implements AdapterView.OnItemClickListener {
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

    /**
     * Hosting activity, cast from the context in onViewCreated; it is null until then.
     */
    private CheckoutActivity checkOutActivity;
    private PaymentAdapter adapter;
    /**
     * Amount dropped from the bill, shown with a minus sign; the displayed total is mMoney minus
     * this amount.
     */
    public BigDecimal toZeroPrice = BigDecimal.ZERO;
    /**
     * Selected drop rule index handed to the dialog holder; 7 is both the start value and the
     * value updateUI restores, and showPriceToZero passes 7 alongside it to scissorsAnimate.
     */
    private int index = 7;

    /**
     * Sets up the aggregate pay view: its amount and icons, its visibility by whether aggregate
     * pay is enabled, a confirm dialog before refunding the session's refund pay, and a tap that
     * starts a new aggregate payment.
     */
    @SuppressLint("CheckResult")
    private void initAggregate() {
        updateAggregateView();
        payView.setVisibility(checkOutActivity.mSession.aggregateEnable() ? View.VISIBLE : View.GONE);
        payView.setonRefundClickListener(view ->
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.public_tips)
                        .setMessage(R.string.cash_refundConfirmTip)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, (di, i) -> {
                            RefundPayRequest ywrequest = new RefundPayRequest();
                            ywrequest.setPhone(DataManager.getInstance().getConfig().getCompanyAccount());
                            // The refund targets the pay recorded by dealPaySuccess, identified by
                            // its id together with the company account.
                            ywrequest.setPay_id(String.valueOf(checkOutActivity.mSession.getRefundPay().getId()));
                            PayManager.getInstance().startRefund(checkOutActivity, ywrequest);
                        })
                        .show());
        // throttleFirst keeps only the first tap in each 300 ms window, so a double tap does not
        // start two payments. A tap is also ignored while an aggregate amount is recorded, so no
        // new payment starts until a refund clears it.
        RxView.clicks(payView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(o -> {
            //有金额，不能发起
            if (checkOutActivity.mSession.getAggregatePayed().compareTo(BigDecimal.ZERO) != 0) {
                return;
            }
            AggregatePayRequest request = new AggregatePayRequest();
            request.setClient_id(String.valueOf(Shopcart.getInstance().customer().getId()));
            // Both requests carry the current cart customer's id and the same batch mode; the QR
            // request also adds this device's IP address as the merchant host.
            request.setMode("batch_pay");

            QrCodeContentRequest qrCodeContentRequest = new QrCodeContentRequest();
            qrCodeContentRequest.setClientId(String.valueOf(Shopcart.getInstance().customer().getId()));
            qrCodeContentRequest.setMode("batch_pay");
            qrCodeContentRequest.setMerchant_host(IPUtils.getIpAddress(mContext));
            PayManager.getInstance().startPay(checkOutActivity, request, qrCodeContentRequest);
        });
    }

    /**
     * Builds the PayManager cash config with the base URL, default params, the chosen pay type and
     * the result listeners. It returns early when aggregate pay is disabled, so no config is set
     * in that case.
     */
    private void initAggregateCashConfig() {
        if (!checkOutActivity.mSession.aggregateEnable()) {
            return;
        }

        // 默认支付类型为 3，只有一种聚合方式时选对应类型
        int defAggregateCashPayType = 3;

        // Pay type mapping: both aggregate types or neither gives 3, only type 3 gives 1, and only
        // type 2 gives 2; for example, a session with types 3 and 2 keeps 3.
        boolean hasAggregateType3 = checkOutActivity.mSession.hasAggregateByType(3);
        boolean hasAggregateType2 = checkOutActivity.mSession.hasAggregateByType(2);
        if (hasAggregateType3 && !hasAggregateType2) {
            defAggregateCashPayType = 1;
        } else if (hasAggregateType2 && !hasAggregateType3) {
            defAggregateCashPayType = 2;
        }

        PayCashConfig config = new PayCashConfig.Builder()
                .setUrl(MMKVHelper.INSTANCE.getBaseUrl())
                .setEnableEdit(true)
                .setEnableScan(true)
                .setDefParams((HashMap) new Zennelia.ParamsBuilder().build())
                .setPayType(defAggregateCashPayType)
                .setAggregatePayResultListener(new AggregatePayResultListener() {

                    @Override
                    public void onFailed(int errorCode, String message) {
                        T.showShort(message);
                    }

                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> resultBean) {
                        // Success from both the pay result and the pay code result goes through
                        // handlePaySuccess, which records the pay and redraws; failures only show
                        // the message.
                        CashFragment.handlePaySuccess (CashFragment.this, resultBean.getResult());
                    }
                })
                .setAggregatePayCodeResultListener(new AggregatePayCodeResultListener() {

                    @Override
                    public void onFailed(int errorCode, String message) {
                        T.showShort(message);
                    }

                    @Override
                    public void onSuccess(PayBaseResponse<AggregatePay> resultBean) {
                        CashFragment.handlePaySuccess (CashFragment.this, resultBean.getResult());
                    }
                })
                .setRefundResultListener(new RefundResultListener() {

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Refund failures toast the message only when it is non-empty.
                        if (!TextUtils.isEmpty(message)) T.showShort(message);
                    }

                    @Override
                    public void onSuccess(PayBaseResponse resultBean) {
                        // A successful refund clears the stored refund pay and the aggregate
                        // money, which lets the aggregate tap above start a payment again.
                        getCheckoutActivity(CashFragment.this).mSession.setRefundPay(null);
                        getCheckoutActivity(CashFragment.this).mSession.clearAggregatePayMoney();
                        CashFragment.refreshAggregateView (CashFragment.this);
                    }
                })
                .setStatisticsListener(new StatisticsListener() {

                    @Override
                    public void scan() {
                        // Reports a scan-to-get-QR-code event to the Flutter side for tracking.
                        FlutterMethodHandlerHelper.flutterSystemMethodCallHandler.invokeMethodEventTrack("action.cash.get_qrcode_by_scanner");
                    }
                })
                .create();
        PayManager.getInstance().setPayCashConfig(config);
    }

    /**
     * Computes the initial drop price only when the order's drop rule is auto-calculated and the
     * client may drop prices; otherwise toZeroPrice keeps its current value, which is zero on the
     * first view. It then shows that amount and writes it to the drop slot.
     */
    private void initZeroLayout() {
        if (Shopcart.getInstance().current().getOrderSet().getToZeroRule().isAutoCalculate()
                && ConfigCenterManager.INSTANCE.getPermission().isAllowClientCashDropPrice()) {
            // The tuple's first item is the rule index and its second the drop amount, both
            // derived from mDebt.
            MutableTuple2 toZeroPriceBySetting = CashUtils.getToZeroPriceBySetting(checkOutActivity.mDebt, null);
            toZeroPrice = (BigDecimal) toZeroPriceBySetting._2;
            index = (Integer) toZeroPriceBySetting._1;
        }
        // The value shown is the negated absolute value, so a drop of 0.35 displays as minus 0.35
        // in price precision.
        toZero.setText(PrecisionStrategyHelper.bigDecimalToString(toZeroPrice.abs().negate(), getPRICE(), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
        // The edit or lock icon follows the same permission that the click handler in
        // onViewCreated checks before opening the drop dialog.
        if (ConfigCenterManager.INSTANCE.getPermission().isAllowClientCashDropPrice()) {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.edit_d_price_icon), null, null, null);
        } else {
            toZero.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.lock_d_price_icon), null, null, null);
        }
    }

    /**
     * These static helpers let the anonymous listeners reach this fragment's private members
     * through an explicit fragment reference.
     */
    public static void handlePaySuccess(CashFragment fragment, AggregatePay payEntityBean) {
        fragment.dealPaySuccess(payEntityBean);
    }

    public static void applyPayment(CashFragment fragment, int index, BigDecimal d) {
        fragment.setPayment(index, d);
    }

    public static CheckoutActivity getCheckoutActivity(CashFragment fragment) {
        return fragment.checkOutActivity;
    }

    public static void refreshAggregateView(CashFragment fragment) {
        fragment.updateAggregateView();
    }

    //聚合支付成功后，记录退款支付和聚合金额，并刷新聚合支付视图
    private void dealPaySuccess(AggregatePay payEntityBean) {
        // Pay type 1 is narrowed by payment id, Alipay to 2 and anything else to 3, so the session
        // records the money under type 2 or 3 and keeps the pay for a later refund.
        if (payEntityBean.getPayType() == 1) {
            payEntityBean.setPayType(payEntityBean.getPayment_id() == Payment.Pay_AliPay ? 2 : 3);
        }
        checkOutActivity.mSession.setRefundPay(payEntityBean);
        checkOutActivity.mSession.setAggregateMoneyByType(payEntityBean.getPayType(), payEntityBean.getPayMoney(), payEntityBean.getId());
        updateAggregateView();
    }

    /**
     * Writes price into the session slot at position through the activity, then redraws the list,
     * the total and the unpaid amount the activity left. The total is mMoney minus toZeroPrice, so
     * 100.35 minus 0.35 gives 100.00.
     */
    private void setPayment(int position, BigDecimal price) {
        checkOutActivity.setPayment(position, price);
        // adapter is still null when initZeroLayout calls this during onViewCreated, before the
        // adapter is created.
        if(adapter != null) adapter.notifyDataSetChanged();
        totalCashier.setText(bigDecimalToString(safeSubtract (checkOutActivity.mMoney, toZeroPrice), getPRICE(), true));
        mUnpaidAmount.setText(bigDecimalToString(checkOutActivity.mUnPaid, getPRICE(), true));
    }


    /**
     * Opens a keyboard pop-up for the tapped payment; position indexes getPayments and getPays in
     * parallel, so both lists must keep the same order and size.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Payment payment = checkOutActivity.mSession.getPayments().get(position);
        BigDecimal bigDecimal = checkOutActivity.mSession.getPays().get(position).price;

        PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        // The hint is the amount already entered, or the unpaid amount when nothing was entered;
        // with nothing entered and nothing unpaid there is no hint.
        EditText mEditAmount = popKeyBoardWindow.getMoneyView().getEditText();
        //如果之前填写了数据
        if (bigDecimal.compareTo(BigDecimal.ZERO) != 0 ||
                //或者未付金额大于零
                checkOutActivity.mUnPaid.compareTo(BigDecimal.ZERO) > 0) {
            //如果没填写，显示未付金额
            mEditAmount.setHint(bigDecimalToString(bigDecimal.compareTo(BigDecimal.ZERO) == 0 ? checkOutActivity.mUnPaid : bigDecimal,
                    getPRICE(), false, true));
        }

        popKeyBoardWindow.getMoneyView().setOnConfirmListener(v -> {
            if (mEditAmount != null && mEditAmount.getText() != null) {
                String input = mEditAmount.getText().toString();
                // An empty input takes the hint, so pressing confirm alone accepts the amount
                // shown.
                if (input.isEmpty() && mEditAmount.getHint() != null && !mEditAmount.getHint().toString().isEmpty()) {
                    input = mEditAmount.getHint().toString();
                }
                double price = bigDecimal.doubleValue();
                // If the input is still empty and an amount already exists, that amount is
                // re-applied; if it is empty and the amount is zero, nothing is written but the
                // pop-up still closes.
                if (input.isEmpty() && price != 0.0) {
                    setPayment(position, bigDecimal);
                } else if (!input.isEmpty()) {
                    // A leading dot gets a zero prepended, so ".5" becomes 0.5; any other
                    // unparsable text is caught and leaves the amount unchanged.
                    if (input.startsWith(".")) {
                        setPayment(position, new BigDecimal("0" + input));
                    } else {
                        try {
                            setPayment(position, new BigDecimal(input));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The pop-up closes only when the edit text and its text are present.
                popKeyBoardWindow.dismiss();
            }
        });

        popKeyBoardWindow.show(checkOutActivity.mToolbar);
    }

    /**
     * Shows the drop-price dialog for mDebt with three ways to set the drop: pick a rule and press
     * OK, type a custom drop amount, or type the wanted result. Each path that gets a valid number
     * writes toZeroPrice to the drop slot.
     */
    private void showPriceToZero() {
        View view = View.inflate(getContext(), R.layout.alert_price_to_zero, null);
        ToZeroViewHolder holder = new ToZeroViewHolder(view);
        holder.setPrice(checkOutActivity.mDebt);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(view)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (di, i) -> {
                    holder.saveToZeroRule();
                    onConfirm(holder);
                })
                .show();
        // 自定义抹零金额
        holder.setOnEditClickListener(v -> {
            dialog.dismiss();
            PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
            popKeyBoardWindow.getMoneyView().setTitle(getString(R.string.custom_drop_price));
            popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
            EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
            popKeyBoardWindow.getMoneyView().setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A custom amount clears any saved rule; unparsable text counts as zero, and
                    // an amount above mDebt is capped at mDebt.
                    holder.resetToZeroRule();
                    BigDecimal bigDecimal = BigDecimal.ZERO;
                    try {
                        bigDecimal = new BigDecimal(editText.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (bigDecimal.compareTo(getCheckoutActivity(CashFragment.this).mDebt) > 0) {
                        bigDecimal = getCheckoutActivity(CashFragment.this).mDebt;
                    }
                    // Rounded half-up to two places, so 1.235 becomes 1.24, before it is stored
                    // and written to the drop slot.
                    toZeroPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    // 抹零金额显示为负数
                    toZero.setText(bigDecimalToString(bigDecimal.abs().negate(), getPRICE(), true));
                    applyPayment(CashFragment.this, getCheckoutActivity(CashFragment.this).mSession.getPays().size() - 1, toZeroPrice);
                    popKeyBoardWindow.dismiss();
                }
            });
            popKeyBoardWindow.show(checkOutActivity.mToolbar);
        });

        // 抹零结果
        holder.setOnToZeroResultClickListener(v -> {
            // Here the cashier enters the amount to collect, and the drop is getUnPaidByPayment
            // minus it: 100.35 unpaid with 100 entered gives 0.35. The saved rule is cleared
            // first, and unparsable text leaves toZeroPrice unchanged but still closes the pop-up.
            holder.resetToZeroRule();
            dialog.dismiss();
            PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
            popKeyBoardWindow.getMoneyView().setTitle(getString(R.string.custom_drop_price_result));
            popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
            EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
            popKeyBoardWindow.getMoneyView().setOnConfirmListener(v1 -> {
                BigDecimal bigDecimal = BigDecimal.ZERO;
                try {
                    bigDecimal = new BigDecimal(editText.getText().toString());

                    toZeroPrice = checkOutActivity.getUnPaidByPayment().subtract(bigDecimal);
                    toZero.setText(bigDecimalToString(toZeroPrice.abs().negate(), getPRICE(), true));
                    setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                popKeyBoardWindow.dismiss();
            });
            popKeyBoardWindow.show(checkOutActivity.mToolbar);
        });

        // Before the dialog is used, the holder gets 7 and the current index, refreshes, and shows
        // mDebt minus the current drop as the result.
        holder.scissorsAnimate(7, index);
        holder.updateView();
        holder.showToZeroResult(safeSubtract(checkOutActivity.mDebt, toZeroPrice));
    }

    /**
     * Applies the rule picked in the dialog: the drop is mDebt minus the holder's price, so 58.60
     * minus 58 gives 0.60. The selected index is kept for the next time the dialog opens.
     */
    private void onConfirm(ToZeroViewHolder holder) {
        index = holder.getSelectedIndex();
        BigDecimal bigdecmal = holder.getPrice();
        toZeroPrice = checkOutActivity.mDebt.subtract(bigdecmal);
        // 抹零金额显示为负数
        toZero.setText(bigDecimalToString(toZeroPrice.abs().negate(), getPRICE(), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
    }

    //刷新聚合支付金额、图标和退款按钮
    private void updateAggregateView() {
        payView.setPayMoney(bigDecimalToString(checkOutActivity.mSession.getAggregatePayed(), getPRICE(), false, true));
        payView.setRefundVisibility(checkOutActivity.mSession.refundEnable() ? View.VISIBLE : View.GONE);
        payView.setAlipayVisibility(checkOutActivity.mSession.aliPayEnable() ? View.VISIBLE : View.GONE);
        payView.setWechatVisibility(checkOutActivity.mSession.wechatEnable() ? View.VISIBLE : View.GONE);
        // After the aggregate amount changes, the activity is asked to redraw its own views as
        // well.
        checkOutActivity.updateUI();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cash;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a CheckoutActivity; it is set first because every init call below reads
        // it.
        checkOutActivity = (CheckoutActivity) getContext();
        initAggregate();
        initAggregateCashConfig();
        // The drop price is written before the adapter below exists, so that first setPayment call
        // skips the list refresh.
        initZeroLayout();
        adapter = new PaymentAdapter(mContext, checkOutActivity.mSession.getPayments(), checkOutActivity.mSession.getPays());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        tvUnpaid.setText(getString(R.string.order_unPaid) + ":");
        labelToZero.setText(getString(R.string.order_dropPrice) + ":");
        RxView.clicks(toZeroLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Taps within 500 ms of the previous one are dropped, and the dialog opens only with
            // drop permission and a positive mDebt.
            if (!ConfigCenterManager.INSTANCE.getPermission().isAllowClientCashDropPrice() || checkOutActivity.mDebt.compareTo(BigDecimal.ZERO) <= 0) {
                return;
            }
            showPriceToZero();
        });

        // Shows the same total that initZeroLayout computed through setPayment.
        totalCashier.setText(bigDecimalToString(safeSubtract(checkOutActivity.mMoney, toZeroPrice), getPRICE(), true));
        // The total label reads as total payment for a supply checkout and as total cashier
        // otherwise.
        tvTotal.setText(checkOutActivity.isSupply ? R.string.public_total_payment : R.string.public_total_cashier);
    }

    /**
     * Resets the drop to zero and the index to 7, shows zero with a minus sign, clears the drop
     * slot and redraws the totals.
     */
    public void updateUI() {
        index = 7;
        toZeroPrice = BigDecimal.ZERO;
        toZero.setText(bigDecimalToString(toZeroPrice.abs().negate(), getPRICE(), true));
        setPayment(checkOutActivity.mSession.getPays().size() - 1, toZeroPrice);
    }
}
