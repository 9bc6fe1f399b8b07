/*
 * Finds the image, item reference text and checkbox icon inside one list row and assigns them to
 * that row's ViewHolder. On unbind it sets the three fields back to null.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.selderix.mcxd.R;

public class DesignationProductAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DesignationProductAdapter.ViewHolder target;

  @UiThread
  public DesignationProductAdapter$ViewHolder_ViewBinding(DesignationProductAdapter.ViewHolder target,
      View source) {
    // source is the row's item view, so each id is looked up only inside this row and never
    // elsewhere in the list.
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignationProductAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvItemRef = null;
    target.checkbox = null;
  }
}
