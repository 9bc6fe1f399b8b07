/*
 * Fills three fields of ShopcartShopSelectActivity with views from its layout and empties them on
 * unbind. The one-argument constructor searches the activity's whole window, the two-argument one
 * any given root view; either way every view must be found with the declared type or binding
 * throws.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Binds the shop list, the remember box and the toolbar of ShopcartShopSelectActivity.
 */
public final class ShopcartShopSelectActivity_ViewBinding implements Unbinder {
  private ShopcartShopSelectActivity target;

  @UiThread
  public ShopcartShopSelectActivity_ViewBinding(ShopcartShopSelectActivity target) {
    // An activity binds against its window's decor view, so its layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopcartShopSelectActivity_ViewBinding(ShopcartShopSelectActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
  }

  @Override
  public void unbind() {
    ShopcartShopSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind fails on the null check above.
    this.target = null;

    target.recyclerView = null;
    target.checkBox = null;
    // After this the activity holds none of the three views; using them again needs a new binding.
    target.toolbar = null;
  }
}
