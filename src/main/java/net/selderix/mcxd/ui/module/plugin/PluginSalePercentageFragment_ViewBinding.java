/*
 * Connects three views of a PluginSalePercentageFragment, two SwitchCompat toggles and a
 * RelativeLayout, to its fields by looking up their ids inside the source view. unbind clears them
 * again. The constructor must run before the fragment uses any of these fields, and each binding
 * can be released only once.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginSalePercentageFragment_ViewBinding implements Unbinder {
  private PluginSalePercentageFragment target;

  /**
   * Each lookup is required, so a missing id or a view of another class fails here, naming the
   * field, instead of failing later in the fragment.
   */
  @UiThread
  public PluginSalePercentageFragment_ViewBinding(PluginSalePercentageFragment target,
      View source) {
    this.target = target;

    target.saleSwitch = Utils.findRequiredViewAsType(source, R.id.sale_switch, "field 'saleSwitch'", SwitchCompat.class);
    target.preSaleSwitch = Utils.findRequiredViewAsType(source, R.id.pre_sale_switch, "field 'preSaleSwitch'", SwitchCompat.class);
    target.layoutPreSale = Utils.findRequiredViewAsType(source, R.id.layout_pre_sale, "field 'layoutPreSale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginSalePercentageFragment target = this.target;
    // After the first unbind, target is null, so a second call fails fast instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saleSwitch = null;
    target.preSaleSwitch = null;
    target.layoutPreSale = null;
  }
}
