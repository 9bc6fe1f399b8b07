/*
 * Shows a list of strings with a check mark on one selected position and lets the user move that
 * selection. getItemView draws each row by comparing the holder's position with mCurrentSelected.
 * A click stores the new position, reports it through ItemClickListener and redraws every row, so
 * the old check mark disappears. The owner passes the starting selection to the constructor and
 * sets the listener afterwards.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class PluginDetailAdapter extends MBaseAdapter<String,PluginDetailAdapter.ViewHolder> {
    private ItemClickListener mListener;
    private int mCurrentSelected;
    private String key;

    public PluginDetailAdapter(List<String> list, Context mContext, int layoutId, int currentSelected) {
        super(list, mContext, layoutId);
        mCurrentSelected = currentSelected;
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }
    @Override
    public ViewHolder getHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder viewHolder, String item) {
        viewHolder.itemTitle.setText(item);
        viewHolder.itemChecked.setVisibility(viewHolder.position == mCurrentSelected ? View.VISIBLE : View.GONE);

        // throttleFirst passes the first click and drops any further click on the same row within
        // the next 500 ms, so a double tap fires the listener once.
        RxView.clicks(viewHolder.itemLayout).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the row as chosen; notifyDataSetChanged then moves the check mark.
                    mCurrentSelected = viewHolder.position;
                    if (mListener != null) {
                        mListener.onItemClick(viewHolder.position);
                    }
                    notifyDataSetChanged();
                });
    }


    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 事件回调
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
