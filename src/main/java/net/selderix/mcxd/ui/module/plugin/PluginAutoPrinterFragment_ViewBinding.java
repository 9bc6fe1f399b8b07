/*
 * Binds the views of the auto-printer plugin screen into the fields of a PluginAutoPrinterFragment
 * and clears them again. The constructor looks up each view by id in the given root view and
 * assigns it to the target; unbind must follow exactly once and nulls those same fields, so the
 * fragment stops holding the views. A second call to unbind throws.
 */
package net.selderix.mcxd.ui.module.plugin;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PluginAutoPrinterFragment_ViewBinding implements Unbinder {
  private PluginAutoPrinterFragment target;

  @UiThread
  public PluginAutoPrinterFragment_ViewBinding(PluginAutoPrinterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class, and the quoted text names the field in that error. A layout change that drops or
    // retypes one of these views therefore fails here, when the screen is created.
    target.autoPrinterCreateOrder = Utils.findRequiredViewAsType(source, R.id.auto_printer_create_order, "field 'autoPrinterCreateOrder'", SwitchCompat.class);
    target.autoPrinterEditOrder = Utils.findRequiredViewAsType(source, R.id.auto_printer_edit_order, "field 'autoPrinterEditOrder'", SwitchCompat.class);
    target.syncPrinterNewOrder = Utils.findRequiredViewAsType(source, R.id.sync_printer_new_order, "field 'syncPrinterNewOrder'", SwitchCompat.class);
    target.syncPrinterHistoryOrder = Utils.findRequiredViewAsType(source, R.id.sync_printer_history_order, "field 'syncPrinterHistoryOrder'", SwitchCompat.class);
    target.printMark = Utils.findRequiredViewAsType(source, R.id.order_print_mark, "field 'printMark'", SwitchCompat.class);
    target.printRemind = Utils.findRequiredViewAsType(source, R.id.print_remind, "field 'printRemind'", SwitchCompat.class);
    target.syncPrinterEditOrder = Utils.findRequiredViewAsType(source, R.id.sync_printer_edit_order, "field 'syncPrinterEditOrder'", SwitchCompat.class);
    target.mLLSyncFunc = Utils.findRequiredViewAsType(source, R.id.ll_sync_func, "field 'mLLSyncFunc'", LinearLayout.class);
    target.logisticOrderSwitch = Utils.findRequiredViewAsType(source, R.id.switch_logistic_order, "field 'logisticOrderSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginAutoPrinterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the check above instead of
    // nulling the fields again.
    this.target = null;

    target.autoPrinterCreateOrder = null;
    target.autoPrinterEditOrder = null;
    target.syncPrinterNewOrder = null;
    target.syncPrinterHistoryOrder = null;
    target.printMark = null;
    target.printRemind = null;
    target.syncPrinterEditOrder = null;
    target.mLLSyncFunc = null;
    target.logisticOrderSwitch = null;
  }
}
