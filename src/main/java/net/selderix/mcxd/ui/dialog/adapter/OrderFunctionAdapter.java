/*
 * Lists KeyValue pairs as centred 16sp text rows at least 48dp high. The dialog and listener
 * arrive later through setOnClickListener, so taps before that call do nothing. Each tap gives the
 * listener whether it was a long press, the row position and the dialog.
 */
package net.selderix.mcxd.ui.dialog.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.selderix.mcxd.bean.KeyValue;
import net.selderix.mcxd.ui.dialog.OrderFunctionDialog;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * One text row per order action (the value of each pair). A tap or long press reports the row's
 * position with the dialog.
 */
public class OrderFunctionAdapter extends RecyclerView.Adapter<OrderFunctionAdapter.Holder> {

    private final Context context;
    private final List<KeyValue<Integer, String>> list;
    private OrderFunctionDialog dialog;
    private OrderFunctionDialog.OnItemClickListener listener;

    public OrderFunctionAdapter(Context context, List<KeyValue<Integer, String>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Both are stored together. The dialog is only passed through to the listener and is never
     * opened or closed here.
     */
    public void setOnClickListener(OrderFunctionDialog dialog, OrderFunctionDialog.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setMinHeight((int) DimensionUtils.dip2px(48));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).value);
        holder.itemView.setOnClickListener(v -> {
            // The position is read from the holder at tap time rather than captured at bind time,
            // so it follows the row if items move.
            if (listener != null) listener.onClick(false, holder.getAdapterPosition(), dialog);
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onClick(true, holder.getAdapterPosition(), dialog);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
