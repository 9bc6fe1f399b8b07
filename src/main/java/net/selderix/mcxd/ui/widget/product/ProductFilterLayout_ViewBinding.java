/*
 * Fills four view fields of a ProductFilterLayout on construction and clears them on unbind; the
 * target field records whether the binding is still live.
 */
package net.selderix.mcxd.ui.widget.product;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.SortLayout;

/**
 * ButterKnife binding for ProductFilterLayout: the search field, sort bar and colour and size
 * filters of layout_product_filter, looked up inside the layout itself.
 */
public final class ProductFilterLayout_ViewBinding implements Unbinder {
  private ProductFilterLayout target;

  @UiThread
  public ProductFilterLayout_ViewBinding(ProductFilterLayout target) {
    // Uses the layout itself as the root to search.
    this(target, target);
  }

  @UiThread
  public ProductFilterLayout_ViewBinding(ProductFilterLayout target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.sortLayout = Utils.findRequiredViewAsType(source, R.id.sort_layout, "field 'sortLayout'", SortLayout.class);
    target.colorTextView = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'colorTextView'", TextView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'sizeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductFilterLayout target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.searchEditText = null;
    target.sortLayout = null;
    target.colorTextView = null;
    target.sizeTextView = null;
  }
}
