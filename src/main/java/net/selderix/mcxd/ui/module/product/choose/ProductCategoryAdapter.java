/*
 * Shows product categories as rows with a checkbox that mirrors each category's enable flag, and
 * lets rows be reordered by dragging. Checkbox changes write straight back into the category
 * objects in the list, so the caller reads the result from that list. The "all" category is
 * pinned: always shown checked, disabled, and ignored by both row clicks and checkbox callbacks.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.letterSearch.sort.ItemTouchHelperCallback;

import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.bean.ProductCategory;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class ProductCategoryAdapter extends MRecyclerBaseAdapter<ProductCategory, ProductCategoryAdapter.ViewHolder> implements ItemTouchHelperCallback.ItemTouchHelperAdapter {
    public ProductCategoryAdapter(Context context, List<ProductCategory> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_category;
    }

    @Override
    public void OnItemClick(ProductCategoryAdapter.ViewHolder holder, ProductCategory item, int position) {
        // Row clicks set the checkbox to the opposite of the item's current flag; the "all" row
        // ignores them.
        if (isAll(item)) return;
        if (item.enable) {
            holder.itemCheckbox.setChecked(false);
        } else {
            holder.itemCheckbox.setChecked( true);
        }
    }

    // -9999 is the id of the "all" category, which can't be toggled
    public boolean isAll(ProductCategory item) {
        if (item != null) {
            if (item.id == -9999L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ProductCategoryAdapter.ViewHolder getHolder(View convertView) {
        return new ProductCategoryAdapter.ViewHolder(convertView);
    }

    @Override
    public void getItemView(ProductCategoryAdapter.ViewHolder holder, ProductCategory item, int position) {
        holder.itemName.setText(item.name);
        holder.itemCheckbox.setEnableStroke(true);
        if (!isAll(item)) {
            // Shows the stored flag, but the "all" row is always drawn checked whatever its flag
            // says.
            holder.itemCheckbox.setChecked(item.enable, false);
        } else {
            holder.itemCheckbox.setChecked(true, false);
        }
        holder.itemCheckbox.setBackgroundCheckedColor(Color.parseColor("#2ee576"));
        holder.itemCheckbox.setMinScale(1f);
        holder.itemCheckbox.setEnabled(!isAll(item));
        // A fresh listener on each bind ties a recycled holder to the item now shown, so a change
        // updates that item rather than the one bound earlier.
        holder.itemCheckbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void OnCheckChange(SmoothCheckBox checkBox, boolean isChecked) {
                if (isAll(item)) return;
                item.enable = isChecked;
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps just the two entries rather than shifting those between them, so the list order
        // matches a one-step move only when the positions are neighbours, e.g. 2 to 3.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.item_checkbox)
        SmoothCheckBox itemCheckbox;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
