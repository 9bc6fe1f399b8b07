/*
 * Binds the fragment's list view from the given root view when the binding is created and clears
 * it on unbind; the fragment's recyclerView field is only set between these two calls.
 */
package net.selderix.mcxd.ui.module.main.cart.batch.product;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds the product list of the batch operation page.
 */
public final class ProductBatchOperationFragment_ViewBinding implements Unbinder {
  private ProductBatchOperationFragment target;

  @UiThread
  public ProductBatchOperationFragment_ViewBinding(ProductBatchOperationFragment target, View source) {
    this.target = target;

    // Throws if the root has no view with this id or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductBatchOperationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
