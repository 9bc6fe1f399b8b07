/*
 * Connects the footer row's create and sync buttons from an inflated view to a
 * ProductSearchAdapter.ButtonHolder through ButterKnife's required lookups, and clears them on
 * unbind. The source view must contain both ids with Button views or binding throws. Unbind may
 * run only once, since a second call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSearchAdapter$ButtonHolder_ViewBinding implements Unbinder {
  private ProductSearchAdapter.ButtonHolder target;

  @UiThread
  public ProductSearchAdapter$ButtonHolder_ViewBinding(ProductSearchAdapter.ButtonHolder target,
      View source) {
    this.target = target;

    target.createButton = Utils.findRequiredViewAsType(source, R.id.btn_product_create, "field 'createButton'", Button.class);
    target.syncButton = Utils.findRequiredViewAsType(source, R.id.btn_sync, "field 'syncButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchAdapter.ButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createButton = null;
    target.syncButton = null;
  }
}
