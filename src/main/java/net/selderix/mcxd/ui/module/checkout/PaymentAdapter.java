/*
 * Shows one row per payment method, with its name and an amount taken from a parallel Pay list and
 * formatted with the app's price precision. Amounts are matched to rows by the holder's position.
 * The Pay list therefore has to be in the same order as the Payment list and at least as long, or
 * get throws.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Pay;
import net.selderix.mcxd.bean.Payment;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class PaymentAdapter extends MBaseAdapter<Payment, PaymentAdapter.ViewHolder> {
    /**
     * The caller's list is stored as given, so amounts changed in it appear when a row is next
     * bound.
     */
    private List<Pay> pays;

    public PaymentAdapter(Context context, List<Payment> list, List<Pay> pays) {
        super(list, context, R.layout.item_payment_list);
        this.pays = pays;
    }

    @Override
    public ViewHolder getHolder(View v, int position) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, Payment payment) {
        BigDecimal priceInt = pays.get(holder.position).price;
        holder.tvPaymentName.setText(payment.getName());
        holder.tvPaymentPrice.setText(PrecisionStrategyHelper.bigDecimalToString(priceInt, PrecisionAndStrategy.getPRICE(), true));
    }

    public static class ViewHolder extends BaseViewHolder {
        /**
         * These ids match the lookups in PaymentAdapter$ViewHolder_ViewBinding, which assigns
         * these package-private fields.
         */
        @BindView(R.id.tv_payment_name)
        TextView tvPaymentName;
        @BindView(R.id.tv_payment_price)
        TextView tvPaymentPrice;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
