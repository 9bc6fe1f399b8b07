/*
 * Shows rows of two strings taken from Tuple2 pairs, through MBaseAdapter. The caller picks the
 * row layout in the constructor. getHolder ignores viewType and always builds the same ViewHolder.
 * The first tuple value goes to itemTime and the second to itemName.
 */
package net.selderix.mcxd.ui.module.account;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class EmployeeRankAdapter extends MBaseAdapter<Tuple2<String, String>, EmployeeRankAdapter.ViewHolder> {

    /**
     * The layout resource comes from the caller, so it must contain item_time and item_name
     * TextViews.
     */
    public EmployeeRankAdapter(List<Tuple2<String, String>> list, Context context, int layout) {
        super(list, context, layout);
    }

    @Override
    public ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, Tuple2<String, String> item) {
        // Shows _1 and _2 as they are, with no formatting.
        holder.itemTime.setText(item._1);
        holder.itemName.setText(item._2);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_name)
        TextView itemName;

        public ViewHolder(View view) {
            super(view);
        }
    }


}
