/*
 * Feeds a list of advance orders to a ListView one row at a time. getView reuses each row's Holder
 * through the view tag, then fills it from the order at that position. It sets a
 * shipped-to-ordered progress value, a label chosen by the supplier flag, the order number, client
 * name, quantities and creation time. It also sets a detail icon that opens the order review. The
 * list is kept as passed in, so later changes to it show up on the next getView.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;
import com.solriro.zennelia.common.utils.DateUtils;

import java.math.BigDecimal;
import java.util.List;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AdvanceOrder;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.util.OrderUtils;

public class AdvanceOrderAdapter extends BaseAdapter {
    List<AdvanceOrder> advanceOrders;
    private boolean supplier;
    public AdvanceOrderAdapter(boolean supplier,List<AdvanceOrder> advanceOrders) {
        this.supplier=supplier;
        this.advanceOrders=advanceOrders;
    }

    @Override
    public int getCount() {
        return advanceOrders.size();
    }

    @Override
    public AdvanceOrder getItem(int position) {
        return advanceOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is only the position, so it does not stay with an order if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvanceOrderAdapter.Holder holder=null;
        // A row is inflated only when the ListView has none to recycle. Its Holder is stored as
        // the tag so that recycled rows skip the view lookups.
        if (convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_advance_order,null);
            holder=new AdvanceOrderAdapter.Holder(convertView);
            convertView.setTag(holder);
        }
        if(holder==null){
            holder=(AdvanceOrderAdapter.Holder)convertView.getTag();
        }
        final AdvanceOrder order=getItem(position);
        // Shipped and ordered quantities arrive as strings, and their ratio becomes the percentage
        // for the progress bar.
        BigDecimal shippedBig= BigDecimalUtils.safeDivide(BigDecimalUtils.stringToBigdecimal(order.getShipped_quantity()) , BigDecimalUtils.stringToBigdecimal(order.getGoods_quantity()));
        int shipped;
        // A ratio of exactly one becomes 100 directly. A zero ratio is shown as 2 rather than an
        // empty bar. Any other ratio is scaled by 100, so 3 shipped of 4 ordered gives 0.75 and
        // then 75.
        if(BigDecimalUtils.equals(shippedBig,BigDecimal.ONE)){
            shipped=100;
        }else{
            shipped=BigDecimalUtils.bigDecimalToInt(BigDecimalUtils.equalZero(shippedBig)? BigDecimalUtils.intToBigDecimal(2):shippedBig.multiply(BigDecimal.valueOf(100)));
        }
        holder.advanceMark.setText(supplier?R.string.order_bookingOrder:R.string.order_preSellOrder);
        holder.progress2.setProgress(shipped);
        holder.tvOrderId.setText(String.format("#%s",order.getNumber()));
        holder.tvCustomerName.setText(order.getClient_name());
        // Shown as ordered(shipped), with each value formatted to the quantity precision and zero
        // used as the fallback.
        holder.tvNumber.setText(String.format("%s(%s)",PrecisionStrategyHelper.stringToString(order.getGoods_quantity(), BigDecimal.ZERO,
                PrecisionAndStrategy.getQUANTITY(),true),
                PrecisionStrategyHelper.stringToString(order.getShipped_quantity(), BigDecimal.ZERO,
                        PrecisionAndStrategy.getQUANTITY(),true)));
        holder.tvTime.setText(serverTimeFormat(order.getCtime()));
        holder.ivDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderUtils.loadOrderReview(v.getContext(), order.getId(), order.getNumber(), 6);
            }
        });
        return convertView;
    }
    /**
     * The value is treated as seconds and scaled to milliseconds before formatting, so 1500
     * becomes 1500000.
     */
    public String serverTimeFormat(long date){
        return DateUtils.getTodayInterval(date * 1000, AppTypeUtils.isForeign());
    }
    /**
     * Holds one row's views; ButterKnife.bind fills these fields through
     * AdvanceOrderAdapter$Holder_ViewBinding.
     */
    public static class Holder {
        @BindView(R.id.progress_2)
        ProgressBar progress2;
        @BindView(R.id.tv_order_id)
        TextView tvOrderId;
        @BindView(R.id.advance_mark)
        TextView advanceMark;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.layout_1)
        LinearLayout layout1;
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.item_detail)
        ImageView ivDetail;
        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
