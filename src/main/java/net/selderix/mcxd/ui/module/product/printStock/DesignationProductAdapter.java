/*
 * Shows products in rows with a picture, an item reference and a blue checkbox icon that follows
 * each product's checked flag. The base adapter calls getLayoutId, getHolder and getItemView to
 * build and fill rows, and it sends row taps to OnItemClick, which passes them on to the
 * registered listener. This adapter only draws the checked state. Changing the flag and refreshing
 * the row are left to the listener.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.ui.module.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.selderix.mcxd.util.Util;

public class DesignationProductAdapter extends MRecyclerBaseAdapter<Product, DesignationProductAdapter.ViewHolder> {
    private OnItemClickListener listener;
    private String query;

    public DesignationProductAdapter(Context context, List<Product> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_designation_product;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setQueryText(String query) {
        this.query = query;
    }

    @Override
    public void OnItemClick(ViewHolder holder, Product product, int position) {
        // Taps do nothing until setListener has been called.
        if (listener != null) {
            listener.onItemClick(product, position);
        }
    }

    @Override
    public ViewHolder getHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void getItemView(ViewHolder holder, Product product, int position) {
        String pic = product.getPic_url();
        // The stored picture URL goes through Util.getFixedImageUri before the drawee view loads
        // it.
        holder.image.setImageURI(Util.getFixedImageUri(pic, true));
        holder.tvItemRef.setText(product.getItem_ref());
        // The icon is set again on every bind because holders are reused. A holder that first
        // showed a checked product must switch back when it is bound to an unchecked one.
        holder.checkbox.setImageResource(product.getChecked() ? R.mipmap.checkbox_blue_checked : R.mipmap.checkbox_blue_unchecked);
    }

    public interface OnItemClickListener {
        void onItemClick(Product product, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.tv_item_ref)
        TextView tvItemRef;
        @BindView(R.id.checkbox)
        AppCompatImageView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView, so they are ready before the first
            // getItemView call.
            ButterKnife.bind(this, itemView);
        }
    }
}
