/*
 * Binds the toolbar, tabs and pager of ProductCreateActivity by view id, and clears them again on
 * unbind.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ProductCreateActivity_ViewBinding implements Unbinder {
  private ProductCreateActivity target;

  @UiThread
  public ProductCreateActivity_ViewBinding(ProductCreateActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductCreateActivity_ViewBinding(ProductCreateActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pagers = Utils.findRequiredViewAsType(source, R.id.pagers, "field 'pagers'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductCreateActivity target = this.target;
    // Unbinding twice throws; clearing target first makes the second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pagers = null;
  }
}
