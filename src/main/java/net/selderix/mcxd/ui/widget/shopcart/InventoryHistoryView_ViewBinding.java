/*
 * Looks up the four child views of an InventoryHistoryView by id, stores them in its fields, and
 * nulls them again on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class InventoryHistoryView_ViewBinding implements Unbinder {
  private InventoryHistoryView target;

  @UiThread
  public InventoryHistoryView_ViewBinding(InventoryHistoryView target) {
    // With no separate source view, the target itself is the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public InventoryHistoryView_ViewBinding(InventoryHistoryView target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of another class throws at
    // construction.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryHistoryView target = this.target;
    // unbind works only once, because the first call nulls target and a second call then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvQuantity = null;
    target.tvMore = null;
    target.topLayout = null;
  }
}
