/*
 * Fills a ProductSearchAdapter.DisableHolder's count label and arrow image from the
 * disabled-products header view, using ButterKnife's required lookups, which throw when an id is
 * absent or holds another view class. unbind nulls both fields and drops the holder reference, so
 * a repeated unbind throws IllegalStateException instead of running twice.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductSearchAdapter$DisableHolder_ViewBinding implements Unbinder {
  private ProductSearchAdapter.DisableHolder target;

  @UiThread
  public ProductSearchAdapter$DisableHolder_ViewBinding(ProductSearchAdapter.DisableHolder target,
      View source) {
    this.target = target;

    target.tvDisable = Utils.findRequiredViewAsType(source, R.id.tv_un_disable, "field 'tvDisable'", TextView.class);
    target.imageArrow = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'imageArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductSearchAdapter.DisableHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisable = null;
    target.imageArrow = null;
  }
}
