/*
 * Fills a category row holder's checkbox and name fields from its item view and nulls them on
 * unbind.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.SmoothCheckBox;

public class ProductCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductCategoryAdapter.ViewHolder target;

  @UiThread
  public ProductCategoryAdapter$ViewHolder_ViewBinding(ProductCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, when the row layout lacks the id or the view has a different type.
    target.itemCheckbox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'itemCheckbox'", SmoothCheckBox.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCategoryAdapter.ViewHolder target = this.target;
    // Nulling target first makes a repeated unbind fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemCheckbox = null;
    target.itemName = null;
  }
}
