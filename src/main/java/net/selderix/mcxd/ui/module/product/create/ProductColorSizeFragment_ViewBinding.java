/*
 * Connects the fragment's three layout views to its fields on construction and sets them back to
 * null in unbind.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductColorSizeFragment_ViewBinding implements Unbinder {

    private ProductColorSizeFragment target;

    @UiThread
    public ProductColorSizeFragment_ViewBinding(ProductColorSizeFragment target, View source) {
        this.target = target;
        // The lookup fails if the id is missing or the view has another type; the quoted field
        // name is used in that error.
        target.btnAddColor = Utils.findRequiredViewAsType(source, R.id.btn_add_color, "field 'btnAddColor'",
                LinearLayout.class);
        target.colorSort = Utils.findRequiredViewAsType(source, R.id.color_sort, "field 'colorSort'",
                ImageButton.class);
        target.colorList = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'colorList'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductColorSizeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind call throws.
        this.target = null;

        target.btnAddColor = null;
        target.colorSort = null;
        target.colorList = null;
    }
}
