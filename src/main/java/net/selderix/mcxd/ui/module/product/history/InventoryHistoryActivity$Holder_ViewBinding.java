/*
 * Fills an inventory-history row holder's date and quantity text views by looking them up in the
 * row view, and nulls them again on unbind.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class InventoryHistoryActivity$Holder_ViewBinding implements Unbinder {
  private InventoryHistoryActivity.Holder target;

  @UiThread
  public InventoryHistoryActivity$Holder_ViewBinding(InventoryHistoryActivity.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view is not a
    // TextView; the quoted string names the field in that error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryHistoryActivity.Holder target = this.target;
    // Because target is nulled just below, a second unbind lands here and throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvQuantity = null;
  }
}
