/*
 * Binds the activity's pinned-section list from its window views and clears it again. Construction
 * looks up the view by id and stores it in the activity, and unbind drops that reference and
 * allows only one call.
 */
package net.selderix.mcxd.ui.module.product.stock;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public final class ProductStockActivity_ViewBinding implements Unbinder {
  private ProductStockActivity target;

  @UiThread
  public ProductStockActivity_ViewBinding(ProductStockActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductStockActivity_ViewBinding(ProductStockActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PinnedSectionListView.class);
  }

  @Override
  public void unbind() {
    ProductStockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
