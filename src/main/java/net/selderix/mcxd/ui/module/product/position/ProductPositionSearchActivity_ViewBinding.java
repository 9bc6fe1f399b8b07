/*
 * Binds the item-reference input and the result list of a ProductPositionSearchActivity to its
 * fields with ButterKnife, searching from the window's decor view by default. unbind releases both
 * fields once, and a repeated call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.product.position;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class ProductPositionSearchActivity_ViewBinding implements Unbinder {
    private ProductPositionSearchActivity target;

    @UiThread
    public ProductPositionSearchActivity_ViewBinding(ProductPositionSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductPositionSearchActivity_ViewBinding(ProductPositionSearchActivity target, View source) {
        this.target = target;

        // Both lookups are required, so the layout must contain these ids with these view types or
        // binding stops here.
        target.itemRefEditText = Utils.findRequiredViewAsType(source, R.id.edit_item_ref, "field 'itemRefEditText'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductPositionSearchActivity target = this.target;
        // The null target means unbind already ran for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemRefEditText = null;
        target.recyclerView = null;
    }
}
