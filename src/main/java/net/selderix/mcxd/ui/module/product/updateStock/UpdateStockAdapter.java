/*
 * Feeds a pinned-section list of stock items with two view types: 0 is a section header and 1 a
 * stock row. The item's type field selects the view type, the layout id and the holder class, and
 * type 0 headers stay pinned at the top. Rows show item ref, color, size and stock before, and the
 * after-stock text depends on whether the item was counted and on inventoryAllEnable.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MultiBaseAdapter;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class UpdateStockAdapter extends MultiBaseAdapter<UpdateStockShowView.StockItem> implements PinnedSectionListView.PinnedSectionListAdapter {
    private boolean inventoryAllEnable;
    private List<UpdateStockShowView.StockItem> items;

    public UpdateStockAdapter(Context context, List<UpdateStockShowView.StockItem> stockItems,boolean inventoryAllEnable) {
        super(stockItems, context);
        this.inventoryAllEnable =inventoryAllEnable;
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewtype) {
        // 0 = section header, 1 = stock row
        switch (viewtype) {
            case 1:
                return new ViewHolder(view);
            case 0:
                return new SectionHolder(view);
        }
        // Any type other than 0 or 1 gets no holder, so item types must stay within those two.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getLayoutId(int viewTtpe) {
        switch (viewTtpe) {
            case 1:
                return R.layout.item_update_stock_show_list;
            case 0:
                return R.layout.layout_default_section;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count, which types 0
        // and 1 satisfy.
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int i) {
        return i == 0;
    }

    public void setInventoryAllEnable(boolean inventoryAllEnable) {
        // No refresh is requested here, so rows keep their old text until they are bound again.
        this.inventoryAllEnable = inventoryAllEnable;
    }

    @Override
    public int getItemType(int type, UpdateStockShowView.StockItem item) {
        return item.type;
    }

    @Override
    public void getItemView(BaseViewHolder baseViewHolder, UpdateStockShowView.StockItem stockItem) {
        if (stockItem.type == 0) {
            SectionHolder sectionHolder = (SectionHolder) baseViewHolder;
            sectionHolder.textView.setText(getKeyText(R.string.public_haveNotTakenStockItem));
            return;
        }
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.tvItemRef.setText(stockItem.itemRef);
        viewHolder.tvColorName.setText(stockItem.color);
        viewHolder.tvSizeName.setText(stockItem.size);
        viewHolder.tvBeforeStock.setText(stockItem.beforeStock);
        String afterStock;
        // Example: an uncounted item with afterStock "5" shows "0" when inventoryAllEnable is true
        // and the not-taken text otherwise; a counted item shows its own afterStock.
        if (stockItem.inventory){
            afterStock = stockItem.afterStock;
        }else if (inventoryAllEnable){
            afterStock ="0";
        }else{
            afterStock = getKeyText(R.string.public_haveNotTakenStock);
        }
        viewHolder.tvAfterStock.setText(afterStock);
        // Red marks an uncounted item that still carries an after-stock value, so the "5" example
        // above is red in both cases, while a counted item or one with null afterStock is black.
        if (stockItem.afterStock != null && !stockItem.inventory) {
            viewHolder.tvAfterStock.setTextColor(0xFFFF0000);
        } else {
            viewHolder.tvAfterStock.setTextColor(0xFF000000);
        }

    }

    public static class SectionHolder extends BaseViewHolder {
        TextView textView;

        public SectionHolder(View itemView) {
            super(itemView, 0);
            // The section layout's root must itself be a TextView or this cast throws.
            textView = (TextView) itemView;
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_item_ref)
        TextView tvItemRef;
        @BindView(R.id.tv_color_name)
        TextView tvColorName;
        @BindView(R.id.tv_size_name)
        TextView tvSizeName;
        @BindView(R.id.tv_before_stock)
        TextView tvBeforeStock;
        @BindView(R.id.tv_after_stock)
        TextView tvAfterStock;


        public ViewHolder(View view) {
            super(view, 1);
        }
    }
}
