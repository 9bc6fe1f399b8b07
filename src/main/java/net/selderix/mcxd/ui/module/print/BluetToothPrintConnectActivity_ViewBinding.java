/*
 * Looks up the print-connection screen's three status rows and its log list among the activity's
 * views, stores them in the activity's fields, and nulls those fields again on unbind.
 */
package net.selderix.mcxd.ui.module.print;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;

public final class BluetToothPrintConnectActivity_ViewBinding implements Unbinder {
  private BluetToothPrintConnectActivity target;

  @UiThread
  public BluetToothPrintConnectActivity_ViewBinding(BluetToothPrintConnectActivity target) {
    // Without an explicit root, the lookup searches the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BluetToothPrintConnectActivity_ViewBinding(BluetToothPrintConnectActivity target,
                                                    View source) {
    this.target = target;

    // Each lookup throws, quoting the field description, if the id is missing or the view has
    // another type.
    target.configLayout = Utils.findRequiredViewAsType(source, R.id.layout_config, "field 'configLayout'", OrderCommonItemLayout.class);
    target.bluetoothStatusLayout = Utils.findRequiredViewAsType(source, R.id.layout_bluetooth, "field 'bluetoothStatusLayout'", OrderCommonItemLayout.class);
    target.mqttStatusLayout = Utils.findRequiredViewAsType(source, R.id.layout_mqtt, "field 'mqttStatusLayout'", OrderCommonItemLayout.class);
    target.logRecyclerView = Utils.findRequiredViewAsType(source, R.id.bluetooth_log, "field 'logRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BluetToothPrintConnectActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.configLayout = null;
    target.bluetoothStatusLayout = null;
    target.mqttStatusLayout = null;
    target.logRecyclerView = null;
  }
}
