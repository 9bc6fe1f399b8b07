/*
 * Butter Knife binding for the debug screen. It assigns the activity's two switches and five row
 * layouts when created and sets all of them back to null on unbind.
 */
package net.selderix.mcxd.ui.module.debug;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target) {
    // The single-argument form finds views from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    // Every field is a required lookup with a type check, so a missing id or a view of another
    // type makes binding fail with that field's name.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.dialog_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mChangeServer = Utils.findRequiredViewAsType(source, R.id.debug_change_server, "field 'mChangeServer'", RelativeLayout.class);
    target.flutterProxyLayout = Utils.findRequiredViewAsType(source, R.id.layout_flutter_proxy, "field 'flutterProxyLayout'", RelativeLayout.class);
    target.testShareLayout = Utils.findRequiredViewAsType(source, R.id.layout_share_test, "field 'testShareLayout'", RelativeLayout.class);
    target.hotBuglyLayout = Utils.findRequiredViewAsType(source, R.id.hot_bugly_layout, "field 'hotBuglyLayout'", RelativeLayout.class);
    target.bluetoothPrinterLayout = Utils.findRequiredViewAsType(source, R.id.layout_bluetooth_printer, "field 'bluetoothPrinterLayout'", RelativeLayout.class);
    target.hotBugylySwitch = Utils.findRequiredViewAsType(source, R.id.hot_bugly_switch, "field 'hotBugylySwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // Clearing target first makes a second unbind throw "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled, and any code that reads them after unbind gets null.
    target.mSwitch = null;
    target.mChangeServer = null;
    target.flutterProxyLayout = null;
    target.testShareLayout = null;
    target.hotBuglyLayout = null;
    target.bluetoothPrinterLayout = null;
    target.hotBugylySwitch = null;
  }
}
