/*
 * Lists AttrDetail entries as tappable rows with a checkbox image, through MBaseAdapter's
 * getHolder and getItemView pair. A tap flips the item's checked flag in the model. If the
 * adapter's context is a PrintStockChooseActivity, that activity's update is then called so it can
 * react to the new selection.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.AttrDetail;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;

public class AttrAlisDetailAdapter extends MBaseAdapter<AttrDetail, AttrAlisDetailAdapter.ItemHolder> {

    public AttrAlisDetailAdapter(List<AttrDetail> list, Context context, int resId) {
        super(list, context, resId);
    }

    @Override
    public ItemHolder getHolder(View v, int viewType) {
        return new ItemHolder(v);
    }

    @Override
    public void getItemView(ItemHolder holder, AttrDetail item) {
        holder.alias.setText(item.getName());
        // The listener is set again on every bind, so a recycled row always toggles the item it
        // currently shows, not an earlier one.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model changes here; the image below was chosen at bind time, so the
                // box's picture changes only when this row is bound again.
                item.setChecked(!item.isChecked());
                // Under any other context the toggle still happens, but nothing is told about it.
                if (mContext instanceof PrintStockChooseActivity) {
                    ((PrintStockChooseActivity) mContext).update();
                }
            }
        });
        // Example: an item with isChecked() true shows checkbox_blue_checked; after one tap the
        // flag is false, and the next bind shows checkbox_blue_unchecked.
        holder.checkBox.setImageResource(item.isChecked() ?
                R.mipmap.checkbox_blue_checked : R.mipmap.checkbox_blue_unchecked);

    }

    public static class ItemHolder extends BaseViewHolder {
        @BindView(R.id.item_layout)
        ViewGroup   itemLayout;
        @BindView(R.id.item_name)
        TextView    alias;
        @BindView(R.id.item_checkbox)
        AppCompatImageView   checkBox;


        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
