/*
 * Lists a customer's orders, one row each, showing order number, date, quantity, total price, a
 * fully-paid icon and an advance-order mark. Tapping a row with a non-empty order number opens
 * that order through OrderUtils.loadOrderReview, using the context the adapter was built with.
 * setData swaps in a new list and redraws all rows.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.util.Date;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.util.OrderUtils;
import net.selderix.mcxd.util.Util;

public class CustomerHistoryAdapter extends RecyclerView.Adapter<CustomerHistoryAdapter.ViewHolder> {
    private List<OrderDetail> list;
    private Context mContext;

    public CustomerHistoryAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData is first called.
        return list != null ? list.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderDetail item = list.get(position);
        holder.orderId.setText(item.getNumber());

        // ctime is multiplied by 1000 to give the milliseconds Date expects. The L suffix keeps
        // the product in long arithmetic, so large values cannot overflow int.
        Date date = new Date(item.getCtime() * 1000L);
        holder.date.setText(Util.dateFormat("MM/dd", date));
        holder.number.setText(item.getGoods_quantity());
        holder.price.setText(PrecisionStrategyHelper.bigDecimalToString(item.getTotalPrice(), PrecisionAndStrategy.getPRICE(), true));

        // The icon shows only when paid price equals total price by BigDecimalUtils.equals.
        // INVISIBLE rather than GONE keeps the row layout the same either way.
        if (BigDecimalUtils.equals(item.getPaid_price(), item.getTotalPrice())) {
            holder.payAll.setVisibility(View.VISIBLE);
        } else {
            holder.payAll.setVisibility(View.INVISIBLE);
        }
        // A fresh listener is set on every bind, so a recycled row never keeps the previous
        // order's listener. item is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without an order number ignore taps.
                if (!TextUtils.isEmpty(item.getNumber())) {
                    OrderUtils.loadOrderReview(getAdapterContext(CustomerHistoryAdapter.this),
                            item.getDoc_sn(), item.getNumber(), item.getShipping_status());
                }
            }
        });
        // type 6 marks an advance order
        holder.advanceMark.setVisibility(6 == item.getType() ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout_width and layout_height of the row's root in the XML
        // are not applied.
        View view = View.inflate(mContext, R.layout.item_customer_history, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_id)
        TextView orderId;
        @BindView(R.id.advance_mark)
        TextView advanceMark;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.pay_all)
        ImageView payAll;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the context the adapter was built with; the row click listener uses it to open
     * orders.
     */
    public static Context getAdapterContext(CustomerHistoryAdapter adapter) {
        return adapter.mContext;
    }
}
