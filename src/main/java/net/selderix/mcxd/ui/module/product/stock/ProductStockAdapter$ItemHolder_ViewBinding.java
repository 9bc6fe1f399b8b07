/*
 * Attaches an ItemHolder to a stock row view by filling its six view fields from the layout ids.
 * Each lookup fails with an error naming the field if the id is absent or the view has another
 * type. unbind clears the fields again.
 */
package net.selderix.mcxd.ui.module.product.stock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.FormView;

public class ProductStockAdapter$ItemHolder_ViewBinding implements Unbinder {
    private ProductStockAdapter.ItemHolder target;

    @UiThread
    public ProductStockAdapter$ItemHolder_ViewBinding(ProductStockAdapter.ItemHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws rather than returning null, so every field is set once the
        // constructor returns.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
        target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
        target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
        target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", FormView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductStockAdapter.ItemHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped first, so any later unbind call sees the cleared state.
        this.target = null;
        target.tvNumber = null;
        target.tvPacket = null;
        target.image = null;
        target.tvColorName = null;
        target.tvStock = null;
        target.sizeLayout = null;
    }
}
