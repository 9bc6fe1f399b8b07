/*
 * Binds the four required views of PartialShipmentActivity to its fields, and unbind clears them
 * again. The one-argument constructor looks the views up under the activity's window decor view.
 * unbind nulls the stored target before clearing the fields, so a second call throws instead of
 * running twice.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.partialShipment.PartialBarLayout;

public class PartialShipmentActivity_ViewBinding implements Unbinder {
  private PartialShipmentActivity target;

  @UiThread
  public PartialShipmentActivity_ViewBinding(PartialShipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartialShipmentActivity_ViewBinding(PartialShipmentActivity target,
                                             View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is not in the layout or the view
    // there has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.barLayout = Utils.findRequiredViewAsType(source, R.id.partial_bar, "field 'barLayout'", PartialBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialShipmentActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.barLayout = null;
    target.viewPager = null;
    target.tabs = null;
  }
}
