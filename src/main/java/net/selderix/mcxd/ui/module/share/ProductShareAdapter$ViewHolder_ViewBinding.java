/*
 * Fills the image, text and delete fields of a ProductShareAdapter.ViewHolder from the given item
 * view, and nulls them again on unbind. Each lookup is required, so a missing id or a wrong view
 * type fails at binding time instead of later.
 */
package net.selderix.mcxd.ui.module.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solriro.common.fresco.widget.FrescoImageView;
import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public class ProductShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductShareAdapter.ViewHolder target;

  @UiThread
  public ProductShareAdapter$ViewHolder_ViewBinding(ProductShareAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", FrescoImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textView'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'delete'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductShareAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
    target.delete = null;
  }
}
