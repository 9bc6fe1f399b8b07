/*
 * Binds the three views of a ProductDetailLayout.ViewHolder by id from a source view, and clears
 * them again on unbind. The constructor fills the holder's fields; unbind nulls them and drops the
 * holder, so it can succeed only once.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ProductDetailLayout$ViewHolder_ViewBinding implements Unbinder {
  private ProductDetailLayout.ViewHolder target;

  @UiThread
  public ProductDetailLayout$ViewHolder_ViewBinding(ProductDetailLayout.ViewHolder target,
      View source) {
    this.target = target;

    target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.itemContentCenter = Utils.findRequiredViewAsType(source, R.id.item_content_center, "field 'itemContentCenter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailLayout.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws rather than silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemImage = null;
    target.itemContent = null;
    target.itemContentCenter = null;
  }
}
