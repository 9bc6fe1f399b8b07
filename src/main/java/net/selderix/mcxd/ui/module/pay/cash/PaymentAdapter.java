/*
 * Lists payment methods and lets the user enter an amount for each one. Each row shows a method's
 * name beside the amount at the same index in a parallel list of pays. Tapping a row opens a
 * numeric keyboard popup, prefilled from that amount and hinted with the amount that would cover
 * the unpaid balance. Confirming hands the result back to the activity through setPayment.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.virtualKeyboard.PopKeyBoardWindow;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;

public class PaymentAdapter extends BaseAdapter {

    private CashActivity activity;
    /**
     * Parallel to paymentList: index i in both lists describes the same method. Only paymentList
     * sets the row count, so this list needs at least as many entries.
     */
    private List<Pay> payList;
    private List<Payment> paymentList;

    public PaymentAdapter(CashActivity activity, List<Pay> payList, List<Payment> paymentList) {
        this.activity = activity;
        this.payList = payList;
        this.paymentList = paymentList;
    }

    @Override
    public int getCount() {
        return paymentList == null ? 0 : paymentList.size();
    }

    @Override
    public Payment getItem(int position) {
        return paymentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Rows are recycled. A fresh view gets a holder stored in its tag, and a reused view keeps
        // its earlier holder, which is read back from the tag below.
        if (null == convertView) {
            convertView = View.inflate(activity, R.layout.item_payment_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        Payment payment = getItem(position);
        final BigDecimal price = payList.get(position).price;
        holder = (ViewHolder) convertView.getTag();
        holder.tvPaymentName.setText(payment.getName());
        holder.tvPaymentPrice.setText(PrecisionStrategyHelper.bigDecimalToString(
                price, PrecisionAndStrategy.getPRICE(), true));

        // The listener is replaced on every bind so that a recycled row reports its current
        // position, not the one it was first created for.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });

        return convertView;
    }

    public void onItemClick(int position) {
        // When checkCashPermission returns true, the tap is ignored and no popup opens.
        if (activity.checkCashPermission()) return;

        Payment payment = paymentList.get(position);
        final BigDecimal price = payList.get(position).price;
        BigDecimal unpaid = activity.getUnpaid();
        PopKeyBoardWindow popKeyBoardWindow = new PopKeyBoardWindow(activity);
        popKeyBoardWindow.getMoneyView().setTitle(payment.getName());
        popKeyBoardWindow.getKeyboardView().setMinusDotVisibility(false, true);
        EditText editText = popKeyBoardWindow.getMoneyView().getEditText();

        // Amount that fills this method up to the rest of the bill. With no amount yet, it is the
        // unpaid balance floored at zero. Otherwise the current amount is added, so unpaid 30 with
        // price 20 gives a hint of 50.
        double fillToFullMoney;
        if (price.compareTo(BigDecimal.ZERO) == 0) {
            fillToFullMoney = unpaid.doubleValue() < 0 ? 0 : unpaid.doubleValue();
        } else {
            fillToFullMoney = unpaid.add(price).doubleValue();
            //填充当前支付金额，并选中
            editText.setText(PrecisionStrategyHelper.bigDecimalToString(
                    price, PrecisionAndStrategy.getPRICE(), false, true));
            // Selecting the whole prefilled text means the first key typed replaces it instead of
            // appending to it.
            editText.setSelection(0, PrecisionStrategyHelper.bigDecimalToString(
                    price, PrecisionAndStrategy.getPRICE(), false, true).length());
        }

        //输入框提示：补足未付金额
        editText.setHint(PrecisionStrategyHelper.bigDecimalToString(
                BigDecimalUtils.doubleToBigDecimal(fillToFullMoney),
                PrecisionAndStrategy.getPRICE(), false, true));

        popKeyBoardWindow.getMoneyView().setOnConfirmListener(view -> {
            String value = editText.getText().toString();
            // Empty input takes the hint only when the hint is positive. Empty input with a zero
            // hint leaves the payment unchanged. Any other text is parsed into the new amount.
            if (value.isEmpty() && fillToFullMoney > 0) {
                activity.setPayment(position, BigDecimal.valueOf(fillToFullMoney));
            } else if (!value.isEmpty()) {
                // A lone dot is recorded as zero rather than parsed.
                if (value.equals(".")) {
                    activity.setPayment(position, BigDecimal.ZERO);
                } else {
                    BigDecimal price1 = new BigDecimal(value);
                    activity.setPayment(position, price1);
                }
            }

            // The popup closes after every confirm, whichever branch ran.
            popKeyBoardWindow.dismiss();
        });

        popKeyBoardWindow.show(activity.toolbar);
    }

    /**
     * Holds one row's views so getView can skip lookups on recycled rows. The annotated fields are
     * filled in by bind.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_payment_name)
        TextView tvPaymentName;
        @BindView(R.id.tv_payment_price)
        TextView tvPaymentPrice;
        @BindView(R.id.layout_container)
        RelativeLayout containerLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
