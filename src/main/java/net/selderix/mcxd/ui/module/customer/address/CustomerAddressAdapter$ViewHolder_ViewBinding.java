/*
 * Connects a CustomerAddressAdapter.ViewHolder to the views of one address row and later lets go
 * of them. The constructor looks up four required views by id under the row's root view and stores
 * each in the matching holder field. unbind sets those fields back to null and may run only once
 * for each binding.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public class CustomerAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in; unbind sets this to null, so a second unbind call can be
   * detected and rejected.
   */
  private CustomerAddressAdapter.ViewHolder target;

  @UiThread
  public CustomerAddressAdapter$ViewHolder_ViewBinding(CustomerAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", IconTextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerAddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.companyName = null;
    target.phoneNumber = null;
    target.addressDetail = null;
  }
}
