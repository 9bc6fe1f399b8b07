/*
 * List adapter that shows each server URL string in a row and marks at most one row with a check
 * icon. The activity chooses that row through setSelectedIndex, which redraws the list. Rows are
 * inflated from item_plugin_detail and bound through ViewHolder.
 */
package net.selderix.mcxd.ui.module.debug;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class ChangeServerAdapter extends MBaseAdapter<String, ChangeServerAdapter.ViewHolder> {
    /**
     * Index of the checked row. -1 hides every check mark, and until it is set it stays 0, the
     * first row.
     */
    private int mCurrentSelected;

    public ChangeServerAdapter(List<String> list, Context context) {
        super(list, context, R.layout.item_plugin_detail);
    }

    public void setSelectedIndex(int index) {
        this.mCurrentSelected = index;
        // Redraws the visible rows so the check mark moves without the caller having to refresh.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder getHolder(View convertView, int viewType) {
        return new ViewHolder(convertView);
    }

    @Override
    public void getItemView(ViewHolder holder, String url) {
        holder.itemTitle.setText(url);
        // The check icon shows only when the holder's position field equals mCurrentSelected. GONE
        // rather than INVISIBLE also takes the icon out of the layout.
        holder.itemChecked.setVisibility(holder.position == mCurrentSelected ? View.VISIBLE : View.GONE);
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
