/*
 * Binds the views of one product search row onto a ProductSearchAdapter.Holder, so the adapter can
 * set the image, text and disabled-label fields directly; unbind nulls them again. Every lookup is
 * required, so the inflated layout must contain each id with a matching view class or construction
 * throws.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.autofitTextView.AutofitTextView;

public class ProductSearchAdapter$Holder_ViewBinding implements Unbinder {
  private ProductSearchAdapter.Holder target;

  @UiThread
  public ProductSearchAdapter$Holder_ViewBinding(ProductSearchAdapter.Holder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", AutofitTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", AutofitTextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", AutofitTextView.class);
    // The divider is bound as a plain View, so only its presence is checked, not its class.
    target.line = Utils.findRequiredView(source, R.id.item_line, "field 'line'");
    target.tvDisable = Utils.findRequiredViewAsType(source, R.id.tv_disable, "field 'tvDisable'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchAdapter.Holder target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail at once instead of
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvItemRef = null;
    target.tvPrice = null;
    target.tvStock = null;
    target.line = null;
    target.tvDisable = null;
  }
}
