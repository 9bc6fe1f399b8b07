/*
 * Binds the container and the left and right texts of a ProductDetailCommonLayout to its fields by
 * id, and nulls them on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class ProductDetailCommonLayout_ViewBinding implements Unbinder {
  private ProductDetailCommonLayout target;

  @UiThread
  public ProductDetailCommonLayout_ViewBinding(ProductDetailCommonLayout target) {
    // Delegates with the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ProductDetailCommonLayout_ViewBinding(ProductDetailCommonLayout target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view is not of the given class.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.leftTextView = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductDetailCommonLayout target = this.target;
    // target is cleared first, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.leftTextView = null;
    target.rightTextView = null;
  }
}
