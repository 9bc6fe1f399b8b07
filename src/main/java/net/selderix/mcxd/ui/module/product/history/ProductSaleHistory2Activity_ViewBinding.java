/*
 * Binds the activity's list and four header text views from its layout and nulls them on unbind.
 * The one-argument constructor passes the window's decor view as the search root, so it must run
 * after the content view is set. Every lookup throws if its id is missing or has the wrong view
 * type, and unbind may succeed only once.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSaleHistory2Activity_ViewBinding implements Unbinder {
  private ProductSaleHistory2Activity target;

  @UiThread
  public ProductSaleHistory2Activity_ViewBinding(ProductSaleHistory2Activity target) {
    // Delegates with the decor view so the lookups below search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSaleHistory2Activity_ViewBinding(ProductSaleHistory2Activity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // tvTotal and tvTotalQuantity are separate views: the caption and the figures are set
    // independently.
    target.tvTotalQuantity = Utils.findRequiredViewAsType(source, R.id.tv_total_quantity, "field 'tvTotalQuantity'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSaleHistory2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.rv = null;
    target.tvTotalQuantity = null;
    target.tvTotal = null;
    target.tvItemRef = null;
    target.tvCustomerName = null;
  }
}
