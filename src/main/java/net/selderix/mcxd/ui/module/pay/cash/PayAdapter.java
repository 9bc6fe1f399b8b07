/*
 * Lists payment methods as rows showing each name and the amount entered for it, and opens an
 * on-screen money keypad when a row is tapped. The amounts live in payList and are matched to the
 * adapter's Payment list by position. The keypad's confirmed value goes back through
 * CashActivity.setPayment rather than being written here. The activity also supplies the
 * permission check, unpaid balance, order total, customer and the toolbar the keypad is shown
 * from.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;

public class PayAdapter extends MRecyclerBaseAdapter<Payment, PayAdapter.ViewHolder> {

    /**
     * Must be index-aligned with the adapter's Payment list, because getItemView and onItemClick
     * look up amounts by the same position.
     */
    private List<Pay> payList;
    private CashActivity activity;

    public PayAdapter(Context context, List<Payment> list, List<Pay> payList, CashActivity activity) {
        super(context, list);
        this.payList = payList;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_payment_list;
    }

    /**
     * A row with no amount gets the unpaid amount as its hint, clamped to 0 when overpaid. A row
     * that already has an amount shows it selected and hints unpaid plus that amount, which is
     * what this row would hold if it covered the whole remainder. For example, unpaid 30 with 20
     * already on the row gives text 20 and hint 50.
     */
    public void onItemClick(int position, final Payment payment) {
        // A true result from checkCashPermission returns here without opening the keypad.
        if (activity.checkCashPermission()) return;

        final BigDecimal price = payList.get(position).price;
        final BigDecimal unpaid = activity.getUnpaid();

        PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(activity);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        // For a negative total the subtitle depends on whether the customer is a supplier; with no
        // customer no subtitle is set.
        if (BigDecimalUtils.lessThanZero(activity.priceTotal)) {
            //退款总金额小于0
            Customer customer = activity.customer;
            if (customer != null) {
                if (customer.isSupplier()) {
                    popKeyBoardWindow.getMoneyView().setSubtitle(activity.getResources().getString(R.string.supplier_refund_to_me));
                } else
                    popKeyBoardWindow.getMoneyView().setSubtitle(activity.getResources().getString(R.string.Cash_clientRefund));
            }
        }

        popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);

        EditText editText = popKeyBoardWindow.getMoneyView().getEditText();

        double tempValue;
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            tempValue = unpaid.doubleValue();
            if (tempValue < 0) {
                tempValue = 0;   // 溢出支付时，补全区更正为0
            }
        } else {
            tempValue = unpaid.add(price).doubleValue();

            // 如果金额已经存在则全选
            editText.setText(PrecisionStrategyHelper.bigDecimalToString(price,
                    PrecisionAndStrategy.getPRICE(), false, true));
            editText.setSelection(
                    0,
                    PrecisionStrategyHelper.bigDecimalToString(price,
                            PrecisionAndStrategy.getPRICE(), false, true).length()
            );
        }

        // 按价格精度显示提示
        editText.setHint(PrecisionStrategyHelper.bigDecimalToString(BigDecimalUtils.doubleToBigDecimal(tempValue)
                , PrecisionAndStrategy.getPRICE(), false, true));
        editText.requestFocus();

        // tempValue is reassigned above, so the lambda needs this final copy.
        final double finalValue = tempValue;
        popKeyBoardWindow.getMoneyView().setOnConfirmListener(v -> {
            String value = editText.getText().toString();
            // Confirming an empty field takes the hint amount only when it is positive; an empty
            // field with a zero hint changes nothing. Input with a leading dot gets a 0 prefix, so
            // .5 becomes 0.5.
            if (value.isEmpty() && finalValue > 0) {
                activity.setPayment(position, BigDecimal.valueOf(finalValue));
            } else if (!value.isEmpty()) {
                if (value.startsWith(".")) {
                    activity.setPayment(position, new BigDecimal("0" + value));
                } else {
                    activity.setPayment(position, new BigDecimal(value));
                }
            }
            popKeyBoardWindow.dismiss();
        });
        popKeyBoardWindow.show(activity.toolbar);
    }

    @Override
    public void OnItemClick(final ViewHolder holder, final Payment payment, final int position) {
        // Runs the base adapter's click handling before opening the keypad.
        super.OnItemClick(holder, payment, position);
        onItemClick(position, payment);
    }

    @Override
    public ViewHolder getHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, Payment payment, final int position) {
        // The shown amount comes from payList at the same position, not from the Payment item.
        BigDecimal price = payList.get(position).price;

        holder.tvPaymentName.setText(payment.getName());
        holder.tvPaymentPrice.setText(
                PrecisionStrategyHelper.bigDecimalToString(price,
                        PrecisionAndStrategy.getPRICE(), true)
        );
    }

    /**
     * The three fields stay null until ButterKnife.bind fills them in the constructor, and
     * unbinding sets them back to null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_payment_name)
        TextView tvPaymentName;
        @BindView(R.id.tv_payment_price)
        TextView tvPaymentPrice;
        @BindView(R.id.layout_container)
        RelativeLayout containerLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
