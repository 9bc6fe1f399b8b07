/*
 * Shows each conflicting product as a row with the picture of a matching stored product and an
 * editable item reference. When a row is bound, the stored product is looked up by reference and
 * name and cached in arrayMap. Typing in the row writes the new reference straight into that
 * cached object. getModifiedProductList then returns the cached objects for saving.
 */
package net.selderix.mcxd.ui.module.product.edit;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.base.baseAdapter.BaseViewHolder;
import net.selderix.mcxd.ui.module.base.baseAdapter.MBaseAdapter;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.util.DimensionUtils;
import net.selderix.mcxd.util.Util;

public class GoodsConflictAdapter extends MBaseAdapter<Product, GoodsConflictAdapter.ViewHolder> {

    /**
     * Keyed by the conflict item's item_ref; a value can be null when no stored product matched,
     * and rows with the same reference share one entry.
     */
    private ArrayMap<String, Product> arrayMap = new ArrayMap<>();

    public GoodsConflictAdapter(List<Product> mBeanList, Context context, int layoutId) {
        super(mBeanList, context, layoutId);
    }

    public List<Product> getModifiedProductList() {
        List<Product> list = new ArrayList<>();
        for (String key : arrayMap.keySet()) {
            Product product = arrayMap.get(key);
            list.add(product);
        }
        return list;
    }

    @Override
    public ViewHolder getHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    Product product;

    @Override
    public void getItemView(ViewHolder holder, Product item) {
        product = arrayMap.get(item.getItem_ref());
        if (product == null) {
            // When several stored products match, the first is used. With no match null is stored,
            // and because get then returns null too, the lookup runs again the next time that row
            // is bound.
            List<Product> list = SessionHelper.INSTANCE.getProduct(item.getItem_ref(), item.getName());
            if (list != null && list.size() > 0) {
                product = list.get(0);
            }
            arrayMap.put(item.getItem_ref(), product);
        }
        String picUrl = "";
        if (product != null) {
            List<Sku> skus = product.getSkus();
            if (skus != null && skus.size() > 0) {
                // The picture comes from the first SKU; with no product or no SKUs an empty URL is
                // passed and the default mipmap is given as the placeholder.
                picUrl = skus.get(0).getPic_url();
            }
        }
        holder.image.loadView(Util.getFixedImageUri(picUrl, true), R.mipmap.zennelia_default_150);
        int size = (int) DimensionUtils.dip2px(15F);
        holder.editText.setDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_clear), size, size);
        // Holders are reused, so the old subscription is disposed before setText; otherwise the
        // old listener would write this row's text into another row's product.
        if (holder.textDisposable != null) {
            holder.textDisposable.dispose();
        }
        holder.editText.setText(item.getItem_ref());
        // Copied into a local because the product field is overwritten each time another row is
        // bound; the lambda keeps this row's product.
        Product rowProduct = product;
        holder.textDisposable = RxTextView.afterTextChangeEvents(holder.editText).subscribe(event -> {
            if (rowProduct != null) {
                // The typed reference goes straight into the cached stored product, so nothing
                // else has to happen before getModifiedProductList is called.
                rowProduct.setItem_ref(event.editable().toString());
            }
        });
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.et_item_ref)
        ClearEditText editText;
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.item_layout)
        LinearLayout linearLayout;
        /**
         * Subscription to this row's text changes, kept so it can be disposed when the holder is
         * bound again.
         */
        Disposable textDisposable;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
