/*
 * Shows each SortModel as a row with its name and lets rows be reordered by dragging, through the
 * ItemTouchHelperCallback adapter interface. A drag step swaps two entries in the base adapter's
 * list and then notifies the RecyclerView. onItemDismiss has an empty body, so a swipe removes
 * neither the data nor the row.
 */
package com.solriro.common.letterSearch.sort;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.base.MRecyclerBaseAdapter;
import com.solriro.common.R;
import com.solriro.common.letterSearch.comment.SortModel;

import java.util.Collections;
import java.util.List;

public class SortLongPressAdapter extends MRecyclerBaseAdapter<SortModel, SortLongPressAdapter.ViewHolder>
        implements ItemTouchHelperCallback.ItemTouchHelperAdapter {

    public SortLongPressAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.duokecommon_item_sort_long_press;
    }


    @Override
    public void onItemDismiss(int position) {
        //左右滑动删除
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //上下移动
        Collections.swap(list, fromPosition, toPosition);
        // The backing list is swapped before the notification, so the rows that rebind after the
        // move animation read the reordered data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ViewHolder getHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void getItemView(ViewHolder viewHolder, SortModel model, int position) {
        viewHolder.tvName.setText(model.getName());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder and reused each time getItemView binds a
            // new model.
            tvName = itemView.findViewById(R.id.tv_name);
        }

    }
}
