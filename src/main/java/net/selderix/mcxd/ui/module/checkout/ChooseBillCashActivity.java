/*
 * Settles a customer's debt across several payment methods, with the debt, order ids, tag and
 * remark arriving as intent extras. The user types an amount for each method row and may drop an
 * odd remainder ("to-zero"). Rows come from a CheckoutSession, whose payment list and pays list
 * are indexed alike; the to-zero amount is kept in the last pays entry. Every amount change goes
 * through setPayment, which writes the entry, redraws the list, re-totals and decides whether the
 * toolbar confirm button is enabled. Confirming asks once more, then hands the merged pays to the
 * presenter's Commit, and onCommitSuccess returns the new DOC_ID as the activity result.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.MutableTuple2;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.bean.UnPaidOrder;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashUtils;
import net.selderix.mcxd.ui.widget.ToZeroViewHolder;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.util.T;

import static net.selderix.mcxd.helper.PrecisionStrategyHelper.bigDecimalToString;

/**
 * Also serves as the list's item-click listener, so a tap on a payment row opens the amount
 * keyboard for that row.
 */
public class ChooseBillCashActivity extends MvpBaseActivity<ChooseBillPresenter> implements ChooseBillView, AdapterView.OnItemClickListener
{
    @BindView(R.id.toolbar)
    ToolbarCompat mToolbar;
    @BindView(R.id.bill_debt_price)
    TextView billDebtPrice;
    @BindView(R.id.tv_to_zero_price)
    TextView toZero;
    @BindView(R.id.tozero_layout)
    View toZeroLayout;
    @BindView(R.id.label_to_zero)
    TextView labelToZero;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.customer_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.customer_unpaid_amount)
    TextView mUnpaidAmount;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.total_cashier)
    TextView totalCashier;

    private PaymentAdapter adapter;
    /**
     * Total owed, parsed from the TOTAL_DEBT extra; every cap, remainder and enable check compares
     * against it.
     */
    private BigDecimal mDebt;
    private String orderIds, tag, remark;
    private boolean isSupplier;

    /**
     * Holds the payment methods and their entered amounts; read by both the adapter and
     * setPayment.
     */
    private CheckoutSession mSession;

    /**
     * Amount dropped from the debt, always shown as a negative figure through abs().negate() and
     * mirrored into the last pays entry.
     */
    public BigDecimal toZeroPrice = BigDecimal.ZERO;
    /**
     * Option last chosen in the to-zero dialog; it is 7 until initZeroLayout takes the value from
     * CashUtils, and onConfirm updates it after that.
     */
    private int index = 7;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_bill_cash;
    }

    /**
     * Applies the to-zero amount that CashUtils computes from the debt before the user chooses
     * anything. It needs adapter and mSession already set, because setPayment uses both.
     */
    private void initZeroLayout() {
        MutableTuple2<Integer, BigDecimal> tuple = CashUtils.getToZeroPriceBySetting(mDebt, null);
        toZeroPrice = tuple._2;
        index = tuple._1;
        toZero.setText(bigDecimalToString(toZeroPrice.abs().negate(), PrecisionAndStrategy.getPRICE(), true));
        setPayment(mSession.getPays().size() - 1, toZeroPrice);
    }

    /**
     * Keeps the end price chosen in the dialog and drops the difference: a debt of 100.35 with an
     * end price of 100 gives toZeroPrice 0.35, which is shown negated and written to the last pays
     * entry.
     */
    private void onConfirm(ToZeroViewHolder holder) {
        index = holder.getSelectedIndex();
        BigDecimal endPrice = holder.getPrice();
        BigDecimal zeroPrice = mDebt.subtract(endPrice);
        toZeroPrice = zeroPrice;
        toZero.setText(bigDecimalToString(zeroPrice.abs().negate(), PrecisionAndStrategy.getPRICE(), true));
        setPayment(mSession.getPays().size() - 1, toZeroPrice);
    }

    /**
     * Records an amount for pays entry paymentPosition and refreshes everything derived from it.
     * Confirm is enabled only while getPayed reaches mDebt and getPayedExcludeZero is nonzero. The
     * unpaid figure is mDebt minus getPayed, so a debt of 50 with 30 paid shows 20, and the figure
     * goes negative when the bill is overpaid.
     */
    private void setPayment(int paymentPosition, BigDecimal value) {
        mSession.getPays().get(paymentPosition).setPrice(value);
        adapter.notifyDataSetChanged();
        mToolbar.getRightButton().setEnabled(mSession.getPayed().compareTo(mDebt) >= 0 && mSession.getPayedExcludeZero().compareTo(BigDecimal.ZERO) != 0);
        totalCashier.setText(bigDecimalToString(mSession.getPayedExcludeZero(), PrecisionAndStrategy.getPRICE(), true));
        mUnpaidAmount.setText(bigDecimalToString(mDebt.subtract(mSession.getPayed()), PrecisionAndStrategy.getPRICE(), true));
    }

    /**
     * Opens the to-zero dialog seeded with the debt and the current result. OK applies the choice
     * through onConfirm and saves the auto-trim setting, and saves the dot position only when
     * auto-trim is on. The edit button closes the dialog and opens a keyboard for a custom drop
     * amount instead.
     */
    private void showPriceToZero(){
        final View v = View.inflate(this, R.layout.alert_price_to_zero,null);
        final ToZeroViewHolder tuple = new ToZeroViewHolder(v);
        tuple.setPrice(mDebt);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(v)
                .setNegativeButton(R.string.public_cancel, null)
                .setPositiveButton(R.string.public_OK, (d, which) -> {
                    onConfirm(tuple);
                    tuple.saveAutoTrim();

                    if (tuple.getAutoTrimEnable()) {
                        tuple.saveDotPosition();
                    }
                })
                .show();

        tuple.setOnEditClickListener(view ->
        {
            dialog.dismiss();
            final PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
            popKeyBoardWindow.getMoneyView().setTitle(getString(R.string.custom_drop_price));
            popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
            final EditText editText = popKeyBoardWindow.getMoneyView().getEditText();
            popKeyBoardWindow.getMoneyView().setOnConfirmListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Input that does not parse leaves the price at zero, so a bad entry clears
                    // the drop amount.
                    BigDecimal price = BigDecimal.ZERO;
                    try
                    {
                        price = new BigDecimal(editText.getText().toString());
                    } catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    // Caps the drop at the whole debt and rounds to cents: with a debt of 12.50,
                    // an input of 20 gives 12.50, and an input of 0.345 gives 0.35.
                    price = price.compareTo(mDebt) > 0 ? mDebt : price;
                    toZeroPrice = price.setScale(2, BigDecimal.ROUND_HALF_UP);
                    toZero.setText(bigDecimalToString(toZeroPrice.abs().negate(), PrecisionAndStrategy.getPRICE(), true));
                    ChooseBillCashActivity.this.setPayment(mSession.getPays().size() - 1, toZeroPrice);
                    popKeyBoardWindow.dismiss();
                }
            });
            popKeyBoardWindow.show(mToolbar);
        });
        tuple.scissorsAnimate(7, index);
        tuple.updateView();
        // Shows the debt minus the current drop, so 100.35 with a drop of 0.35 shows 100.
        tuple.showToZeroResult(BigDecimalUtils.safeSubtract(mDebt, toZeroPrice));
    }

    @Override
    @SuppressLint({"SetTextI18n", "CheckResult"})
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
        {
            String debt = getIntent().getStringExtra("TOTAL_DEBT");
            // TOTAL_DEBT must hold a decimal string, because the BigDecimal constructor throws on
            // anything else.
            mDebt = new BigDecimal(debt);
            orderIds = getIntent().getStringExtra("ORDER_IDS");
            tag = getIntent().getStringExtra("TAG");
            remark = getIntent().getStringExtra("REMARK");
            isSupplier = getIntent().getBooleanExtra("CUSTOMER_TYPE", false);
        }
        billDebtPrice.setText(bigDecimalToString(mDebt, PrecisionAndStrategy.getPRICE(),true));

        // The session and adapter must exist before initZeroLayout runs below, because setPayment
        // writes to both.
        mSession = net.selderix.mcxd.ui.module.checkout.CheckoutSession.getNewInstance();
        mSession.initSupportPaymentList();
        adapter = new PaymentAdapter(mContext, mSession.getPayments(), mSession.getPays());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        tvUnpaid.setText(getString(R.string.order_unPaid) + ":");
        labelToZero.setText(getString(R.string.order_dropPrice) + ":");

        // throttleFirst ignores repeat taps within 500 ms, so one burst of taps opens one dialog.
        RxView.clicks(toZeroLayout).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe((unit) ->
        {
            showPriceToZero();
        });
        RxView.clicks(mToolbar.getRightButton()).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>()
        {
            @Override
            public void accept(Object o) throws Exception
            {
                // Counts the order ids by splitting on commas, so "a,b,c" gives 3. If formatting
                // throws, the unformatted string is used.
                String[] idsArray = orderIds.split(",");
                String count;
                try
                {
                    count = String.format(getString(R.string.public_total_order), String.valueOf(idsArray.length));
                } catch (Exception e)
                {

                    count = getString(R.string.public_total_order);
                }
                String hint = getString(R.string.public_person_bill) +
                        bigDecimalToString(mDebt,PrecisionAndStrategy.getPRICE(), true) + "," +
                        getString(R.string.order_strikeABalanceAutoly) +
                        bigDecimalToString(BigDecimalUtils.safeSubtract(mSession.getPayed(),mDebt),PrecisionAndStrategy.getPRICE(), true) + "," + count + "," +
                        getString(R.string.public_continueOrNot)+"?";

                AlertDialog dialog = new AlertDialog.Builder(ChooseBillCashActivity.this).setMessage(hint).
                        setPositiveButton(R.string.public_OK, (d, which) ->
                        {
                            // Sends the current cart customer's id, the presenter's pay data built
                            // from the merged pays, and the extras read at start.
                            mPresenter.Commit(
                                    Shopcart.getInstance().customer().getId(),
                                    mPresenter.getPayData(mSession.getMergePays()),
                                    orderIds,tag,remark
                            );
                        })
                        .setNegativeButton(R.string.public_cancel, null)
                        .show();
            }
        });
        // Starts disabled; setPayment re-evaluates it on every amount change, beginning with
        // initZeroLayout just below.
        mToolbar.getRightButton().setEnabled(false);

        initZeroLayout();

        totalCashier.setText(bigDecimalToString(BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
        // The label reads total payment when CUSTOMER_TYPE was true and total cashier otherwise.
        tvTotal.setText(isSupplier ? R.string.public_total_payment : R.string.public_total_cashier);
    }

    @Override
    public void onGetUnPaidOrdersSuccess(List<UnPaidOrder> unPaidOrderList)
    {

    }

    @Override
    public void onCommitSuccess(String docId) {
        // Returns the new document id to the caller as RESULT_OK with the DOC_ID extra, then
        // closes.
        T.showLong(getString(R.string.public_bill_pay_success));
        Intent intent = new Intent();
        intent.putExtra("DOC_ID", docId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes both getPayments and getPays, so the two lists must keep the same order
        // for a row and its amount to match.
        Payment payment = mSession.getPayments().get(position);
        BigDecimal payPrice = mSession.getPays().get(position).price;
        final PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(mContext);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        final EditText editText = popKeyBoardWindow.getMoneyView().getEditText();

        // Prefills the row's current amount, or what is still owed after to-zero, selected so
        // typing replaces it.
        if (payPrice.compareTo(BigDecimal.ZERO) != 0)
        {
            editText.setHint(bigDecimalToString(payPrice,PrecisionAndStrategy.getPRICE(), false, true));
            editText.setText(bigDecimalToString(payPrice,PrecisionAndStrategy.getPRICE(), false, true));
            editText.setSelection(0, bigDecimalToString(payPrice,PrecisionAndStrategy.getPRICE(), false, true).length());
        } else
        {
            // Nothing entered yet, so the remainder is offered: a debt of 50 with 30 already paid
            // prefills 20.
            BigDecimal leftPrice = mDebt.subtract(mSession.getPayed());
            editText.setHint(bigDecimalToString(leftPrice,PrecisionAndStrategy.getPRICE(), false, true));
            editText.setText(bigDecimalToString(leftPrice,PrecisionAndStrategy.getPRICE(), false, true));
            editText.setSelection(0, bigDecimalToString(leftPrice,PrecisionAndStrategy.getPRICE(), false, true).length());
        }

        popKeyBoardWindow.getMoneyView().setOnConfirmListener(v ->
        {
            String edited = editText.getText().toString();
            double editHint = 0;
            CharSequence editHintCharSequence = editText.getHint();
            // An empty field falls back to the hint only when the hint is digits only, since
            // isDigitsOnly rejects '.': a hint of "20" is applied, while "20.50" or "0" leaves the
            // amount as it was.
            if (!TextUtils.isEmpty(editHintCharSequence) && TextUtils.isDigitsOnly(editHintCharSequence))
            {
                editHint = Double.valueOf(editHintCharSequence.toString());
            }

            if (edited.isEmpty() && editHint != 0)
            {
                setPayment(position, new BigDecimal(editText.getHint().toString()));
            } else if (!edited.isEmpty())
            {
                // A leading dot gets a 0 in front; text that fails to parse is logged and the
                // amount kept.
                if (edited.startsWith("."))
                {
                    setPayment(position, new BigDecimal("0" + edited));
                } else
                {
                    try
                    {
                        setPayment(position, new BigDecimal(edited));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            // Closes the keyboard whether or not an amount was applied.
            popKeyBoardWindow.dismiss();
        });
        popKeyBoardWindow.show(mToolbar);
    }
}
