/*
 * Fills a sale-history row holder's date, quantity and price text views by looking them up in the
 * row view, and nulls all three on unbind. Each lookup throws if its id is missing from the row
 * layout or is not a TextView.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSaleHistory2Activity$Holder_ViewBinding implements Unbinder {
  private ProductSaleHistory2Activity.Holder target;

  @UiThread
  public ProductSaleHistory2Activity$Holder_ViewBinding(ProductSaleHistory2Activity.Holder target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    // Price is bound last but the order does not matter; each lookup is independent of the others.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSaleHistory2Activity.Holder target = this.target;
    // Target is nulled before the fields, so a repeated unbind is caught by the check above and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvQuantity = null;
    target.tvPrice = null;
  }
}
