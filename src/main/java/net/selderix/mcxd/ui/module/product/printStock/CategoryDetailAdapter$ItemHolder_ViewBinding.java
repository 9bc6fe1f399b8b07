/*
 * Binds the container, name text and checkbox image of one CategoryDetailAdapter row to its
 * ItemHolder fields, searching inside the row view. unbind releases them and may run only once; a
 * second call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class CategoryDetailAdapter$ItemHolder_ViewBinding implements Unbinder {
    private CategoryDetailAdapter.ItemHolder target;

    @UiThread
    public CategoryDetailAdapter$ItemHolder_ViewBinding(CategoryDetailAdapter.ItemHolder target, View source) {
        this.target = target;

        target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
        target.alias = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'alias'", TextView.class);
        // All three lookups are required, so a row layout without item_checkbox, or with another
        // view type there, stops binding.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'checkBox'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryDetailAdapter.ItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLayout = null;
        target.alias = null;
        target.checkBox = null;
    }
}
