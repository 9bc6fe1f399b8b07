/*
 * Binds the bill chooser fragment's sort label, pinned-section list and balance text to views
 * found by id under a given root, and nulls those fields again on unbind so the fragment stops
 * holding them.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class ChooseBillFragment_ViewBinding implements Unbinder {
  private ChooseBillFragment target;

  @UiThread
  public ChooseBillFragment_ViewBinding(ChooseBillFragment target, View source) {
    this.target = target;

    // Each lookup throws at once, naming the field, if the id is missing from source or the view
    // there is not of the requested type.
    target.billSort = Utils.findRequiredViewAsType(source, R.id.bill_sort, "field 'billSort'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PinnedSectionListView.class);
    target.balanceDebt = Utils.findRequiredViewAsType(source, R.id.balance_debt, "field 'balanceDebt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBillFragment target = this.target;
    // Because target is cleared just below, a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billSort = null;
    target.listView = null;
    target.balanceDebt = null;
  }
}
