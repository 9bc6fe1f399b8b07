/*
 * Shows AttrAlias entries in a list through MBaseAdapter. getHolder wraps each inflated row in an
 * ItemHolder, and getItemView fills that holder from one item. The item's checked flag and its
 * choose type drive how the row looks.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AttrAlias;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class AttrAliasAdapter extends MBaseAdapter<AttrAlias, AttrAliasAdapter.ItemHolder> {

    public AttrAliasAdapter(List<AttrAlias> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public ItemHolder getHolder(View v, int viewType) {
        return new ItemHolder(v);
    }

    @Override
    public void getItemView(ItemHolder holder, AttrAlias item) {
        holder.alias.setText(item.getAlias());
        // Checked items are drawn in black and unchecked ones in light grey; this adapter sets no
        // click listener, so it only displays the flag.
        holder.alias.setTextColor(item.isChecked() ? Color.BLACK:Color.parseColor("#B8B8B8"));
        holder.tvType.setText(item.getChooseType());
        // TextUtils.isEmpty is true for both null and "", and GONE also frees the label's space in
        // the row.
        holder.tvType.setVisibility(TextUtils.isEmpty(item.getChooseType())?View.GONE:View.VISIBLE);
    }

    public static class ItemHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        ViewGroup   itemLayout;
        @BindView(R.id.tv_name)
        TextView    alias;
        @BindView(R.id.tv_type)
        TextView    tvType;


        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
