package net.selderix.mcxd.ui.dialog.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.selderix.mcxd.bean.TransferPrice;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.DimensionUtils;

/**
 * Price choices of a transfer order, the current one checked (the purchase price when it is on,
 * else the stored sale price choice). Choosing another one stores it the way Shopcart.setTransMode
 * does: the purchase price turns purchase on, a sale price turns it off. The listener hears
 * whether the choice changed.
 */
public class TransferPriceAdapter extends RecyclerView.Adapter<TransferPriceAdapter.Holder> {

    public interface OnItemClickListener {
        void onClick(boolean hasChange);
    }

    private final Context context;
    private final List<TransferPrice> list;
    private OnItemClickListener listener;

    public TransferPriceAdapter(Context context, List<TransferPrice> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private int currentType() {
        return MMKVHelper.INSTANCE.getTransferPurchaseEnable() ? TransferPrice.TYPE_PRICE_IN
                : MMKVHelper.INSTANCE.getTransferSalePriceChoice();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        RadioButton row = new RadioButton(context);
        row.setMinHeight((int) DimensionUtils.dip2px(48));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TransferPrice price = list.get(position);
        RadioButton row = (RadioButton) holder.itemView;
        row.setText(price.getDes());
        row.setChecked(price.getType() == currentType());
        row.setOnClickListener(v -> {
            boolean hasChange = price.getType() != currentType();
            if (hasChange) {
                boolean purchase = price.getType() == TransferPrice.TYPE_PRICE_IN;
                MMKVHelper.INSTANCE.setTransferPurchaseEnable(purchase);
                MMKVHelper.INSTANCE.setTransferSalePriceChoice(price.getType());
                notifyDataSetChanged();
            }
            if (listener != null) listener.onClick(hasChange);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(RadioButton itemView) {
            super(itemView);
        }
    }
}
