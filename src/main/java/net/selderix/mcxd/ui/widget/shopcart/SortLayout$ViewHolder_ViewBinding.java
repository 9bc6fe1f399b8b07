/*
 * Links SortLayout.ViewHolder's textView to a row's item_text view. The constructor looks it up
 * and fails if it is absent or not a TextView. unbind clears the reference and may run only once.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class SortLayout$ViewHolder_ViewBinding implements Unbinder {
  private SortLayout.ViewHolder target;

  @UiThread
  public SortLayout$ViewHolder_ViewBinding(SortLayout.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortLayout.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
