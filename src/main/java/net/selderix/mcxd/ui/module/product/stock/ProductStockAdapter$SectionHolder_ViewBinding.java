/*
 * Attaches a SectionHolder to a section header view by looking up its single title TextView.
 * unbind nulls that field and throws if it is called twice.
 */
package net.selderix.mcxd.ui.module.product.stock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductStockAdapter$SectionHolder_ViewBinding implements Unbinder {
    private ProductStockAdapter.SectionHolder target;

    @UiThread
    public ProductStockAdapter$SectionHolder_ViewBinding(ProductStockAdapter.SectionHolder target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductStockAdapter.SectionHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.textView = null;
    }
}
