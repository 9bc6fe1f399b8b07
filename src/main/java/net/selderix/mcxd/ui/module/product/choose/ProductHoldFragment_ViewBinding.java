/*
 * Fills the fragment's container and toolbar fields from the given root view and clears both on
 * unbind; both fields are usable only between these two calls.
 */
package net.selderix.mcxd.ui.module.product.choose;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Binds the container that holds ProductFragment, and the toolbar.
 */
public final class ProductHoldFragment_ViewBinding implements Unbinder {
  private ProductHoldFragment target;

  @UiThread
  public ProductHoldFragment_ViewBinding(ProductHoldFragment target, View source) {
    this.target = target;

    // The lookups run in order, so if the toolbar is missing the container field has already been
    // set when the exception is thrown.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
  }

  @Override
  public void unbind() {
    ProductHoldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.toolbar = null;
  }
}
