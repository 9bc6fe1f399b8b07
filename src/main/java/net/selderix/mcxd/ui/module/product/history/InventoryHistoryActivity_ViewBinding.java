/*
 * Binds the activity's RecyclerView field from its layout and clears it on unbind. The
 * one-argument constructor searches the window's decor view, so it finds rv only once the content
 * view is set, and unbind throws if called a second time.
 */
package net.selderix.mcxd.ui.module.product.history;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class InventoryHistoryActivity_ViewBinding implements Unbinder {
  private InventoryHistoryActivity target;

  @UiThread
  public InventoryHistoryActivity_ViewBinding(InventoryHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventoryHistoryActivity_ViewBinding(InventoryHistoryActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InventoryHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field is nulled; the activity itself stays alive and can be rebound.
    target.rv = null;
  }
}
