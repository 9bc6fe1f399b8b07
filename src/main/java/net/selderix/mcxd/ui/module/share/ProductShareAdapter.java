/*
 * Shows the products picked for sharing as rows with an image, the item ref and a delete button,
 * and supports drag reordering through ItemTouchHelperCallback. onItemMove swaps entries in the
 * adapter's list so the order shown matches the order held. Deleting a row asks for confirmation
 * first.
 */
package net.selderix.mcxd.ui.module.share;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.solriro.common.letterSearch.sort.ItemTouchHelperCallback;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.util.Util;

public class ProductShareAdapter extends MRecyclerBaseAdapter<Product, ProductShareAdapter.ViewHolder> implements ItemTouchHelperCallback.ItemTouchHelperAdapter {

    public ProductShareAdapter(Context mContext, List<Product> datalist) {
        super(mContext, datalist);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product_share;
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps the two entries in the held list before notifying, so data and rows stay in step;
        // a move from 2 to 3 exchanges those two products.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public ViewHolder getHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(final ViewHolder holder, final Product item, int position) {
        // Loads the fixed image URI for the product's pic url, with a default placeholder
        // resource.
        holder.imageView.loadView(Util.getFixedImageUri(item.getPic_url(), true), R.mipmap.zennelia_default_150);
        holder.textView.setText(item.getItem_ref());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.public_tips)
                        .setMessage(R.string.public_delete_product)
                        .setNegativeButton(R.string.public_cancel, null)
                        .setPositiveButton(R.string.public_OK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getAdapterPosition is negative once the row is no longer bound,
                                // for example after an earlier confirm already removed it, so a
                                // stale dialog does nothing.
                                if (holder.getAdapterPosition() >= 0) {
                                    // The item is removed from the list first; the holder still
                                    // reports its old position at that point, and that position is
                                    // passed to notifyItemRemoved.
                                    getList().remove(item);
                                    notifyItemRemoved(holder.getAdapterPosition());
                                }
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Holds one row's views; ButterKnife fills the annotated fields in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_image)
        FrescoImageView imageView;
        @BindView(R.id.item_text)
        TextView textView;
        @BindView(R.id.btn_delete)
        IconTextView delete;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
