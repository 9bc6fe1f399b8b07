/*
 * Connects eleven views of PluginSearchModeFragment to its package-visible fields by id: three
 * lists, three switches, four layouts and a text view. unbind clears all eleven. The fragment's
 * onViewCreated and its helpers use these fields without null checks, so this binding must be in
 * place first. Because every lookup is required, a layout missing one of these ids fails at bind
 * time with the field named.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginSearchModeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as released.
   */
  private PluginSearchModeFragment target;

  @UiThread
  public PluginSearchModeFragment_ViewBinding(PluginSearchModeFragment target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.lv2 = Utils.findRequiredViewAsType(source, R.id.lv2, "field 'lv2'", ListView.class);
    target.stockDisplayListView = Utils.findRequiredViewAsType(source, R.id.lv_stock_display, "field 'stockDisplayListView'", ListView.class);
    // These three lookups expect android.widget.Switch. A SwitchCompat is not a subclass of it, so
    // the layout must use plain Switch views for the typed lookup to pass.
    target.priceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_price, "field 'priceSwitch'", Switch.class);
    target.stockSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_stock, "field 'stockSwitch'", Switch.class);
    target.stockLayout = Utils.findRequiredViewAsType(source, R.id.layout_stock, "field 'stockLayout'", RelativeLayout.class);
    target.stockTextView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockTextView'", TextView.class);
    target.extraLayout = Utils.findRequiredViewAsType(source, R.id.layout_extra, "field 'extraLayout'", LinearLayout.class);
    target.advanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_advance, "field 'advanceLayout'", RelativeLayout.class);
    target.advanceSwitch = Utils.findRequiredViewAsType(source, R.id.switch_advance, "field 'advanceSwitch'", Switch.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginSearchModeFragment target = this.target;
    // A second release throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view tree. The fragment
    // must not touch these views again until it is bound anew.
    target.lv = null;
    target.lv2 = null;
    target.stockDisplayListView = null;
    target.priceSwitch = null;
    target.stockSwitch = null;
    target.stockLayout = null;
    target.stockTextView = null;
    target.extraLayout = null;
    target.advanceLayout = null;
    target.advanceSwitch = null;
    target.contentLayout = null;
  }
}
