/*
 * Binds the two text views of one customer detail row to its holder's fields and nulls them on
 * unbind. Both views must exist in the row view passed as source, and unbind works once only.
 */
package net.selderix.mcxd.ui.module.customer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class CustomerDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomerDetailAdapter.ViewHolder target;

  @UiThread
  public CustomerDetailAdapter$ViewHolder_ViewBinding(CustomerDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds another view type.
    target.desc = Utils.findRequiredViewAsType(source, R.id.customer_detail_desc, "field 'desc'", TextView.class);
    target.detailValue = Utils.findRequiredViewAsType(source, R.id.customer_detail_value, "field 'detailValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.detailValue = null;
  }
}
