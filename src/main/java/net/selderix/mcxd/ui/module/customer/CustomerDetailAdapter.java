/*
 * Shows a list of key/value pairs, one row each, with the key as description and the value beside
 * it. setData replaces the whole list and redraws every row.
 */
package net.selderix.mcxd.ui.module.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.KeyValue;

public class CustomerDetailAdapter extends RecyclerView.Adapter<CustomerDetailAdapter.ViewHolder> {

    private List<KeyValue> list;
    private Context mContext;

    public CustomerDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null and zero rows are reported, so
        // onBindViewHolder never sees a null list.
        return list != null ? list.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public void setData(List list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KeyValue keyValue = list.get(position);
        String key = (String) keyValue.getKey();
        String value = (String) keyValue.getValue();

        holder.desc.setText(key);
        // String.valueOf turns a null value into the text "null".
        holder.detailValue.setText(String.valueOf(value));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot false leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_detail, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.customer_detail_desc)
        TextView desc;
        @BindView(R.id.customer_detail_value)
        TextView detailValue;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
