/*
 * Binds the activity's eight view fields to views looked up by resource id, and unbind nulls them
 * again. The single-argument constructor uses the activity's window as the lookup root.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class CustomerEditAddressActivity_ViewBinding implements Unbinder {
  private CustomerEditAddressActivity target;

  @UiThread
  public CustomerEditAddressActivity_ViewBinding(CustomerEditAddressActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerEditAddressActivity_ViewBinding(CustomerEditAddressActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has a different type, so the layout
    // must contain every one of these views.
    target.etReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'etReceiver'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.phoneCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'phoneCodeTextView'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.switchDefault = Utils.findRequiredViewAsType(source, R.id.switch_default, "field 'switchDefault'", SwitchCompat.class);
    target.foreignZip = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_zip, "field 'foreignZip'", EditText.class);
    target.foreignCity = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_city, "field 'foreignCity'", EditText.class);
    target.foreignCountry = Utils.findRequiredViewAsType(source, R.id.foreign_client_country, "field 'foreignCountry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerEditAddressActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target and every view reference lets the activity and its views be released
    // after unbinding.
    this.target = null;

    target.etReceiver = null;
    target.etPhone = null;
    target.phoneCodeTextView = null;
    target.etAddress = null;
    target.switchDefault = null;
    target.foreignZip = null;
    target.foreignCity = null;
    target.foreignCountry = null;
  }
}
