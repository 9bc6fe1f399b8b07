/*
 * Binds a BasePartialFragment's list view and two labels to views looked up in an inflated layout,
 * and clears them again. Each lookup throws if the id is missing or the view has another type.
 * Unbind may run only once after construction.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.hiddenListView.ListViewHiddenHead;

public class BasePartialFragment_ViewBinding implements Unbinder {
  private BasePartialFragment target;

  @UiThread
  public BasePartialFragment_ViewBinding(BasePartialFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListViewHiddenHead.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label_1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label_2, "field 'label2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePartialFragment target = this.target;
    // A second unbind finds target null here and fails loudly instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.label1 = null;
    target.label2 = null;
  }
}
