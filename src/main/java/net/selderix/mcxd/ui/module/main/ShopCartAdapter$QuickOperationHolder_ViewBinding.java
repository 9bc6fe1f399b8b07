/*
 * Attaches the search, scan and product-list buttons and their container from the quick-operation
 * row to a QuickOperationHolder, and clears them again in unbind(). Every lookup is required, so
 * the row's layout must contain all four ids with matching widget classes. unbind() works once; a
 * second call throws IllegalStateException because the stored holder was already cleared.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ShopCartAdapter$QuickOperationHolder_ViewBinding implements Unbinder {
  private ShopCartAdapter.QuickOperationHolder target;

  @UiThread
  public ShopCartAdapter$QuickOperationHolder_ViewBinding(ShopCartAdapter.QuickOperationHolder target,
      View source) {
    this.target = target;

    target.searchButton = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'searchButton'", Button.class);
    target.scanButton = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'scanButton'", Button.class);
    target.productListButton = Utils.findRequiredViewAsType(source, R.id.btn_product_list, "field 'productListButton'", Button.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartAdapter.QuickOperationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the next unbind() call throw.
    this.target = null;

    target.searchButton = null;
    target.scanButton = null;
    target.productListButton = null;
    target.containerLayout = null;
  }
}
