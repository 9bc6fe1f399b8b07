package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds the debt title, the debt amount and the history list from the given root view; a missing
 * id or a view of another type throws at bind time.
 */
public class CustomerHistoryFragment_ViewBinding implements Unbinder {
  private CustomerHistoryFragment target;

  @UiThread
  public CustomerHistoryFragment_ViewBinding(CustomerHistoryFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_debt_title, "field 'mTitle'", TextView.class);
    target.mDebt = Utils.findRequiredViewAsType(source, R.id.debt, "field 'mDebt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDebt = null;
    target.recyclerView = null;
  }
}
