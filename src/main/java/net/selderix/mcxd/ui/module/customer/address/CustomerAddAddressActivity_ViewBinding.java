/*
 * Binds the activity's view fields to views found by id under a root view, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the root. Each lookup
 * goes through Utils.findRequiredViewAsType, passing the field name as a description of the view
 * being bound. The order does matter: the constructor must run after the layout is set, and unbind
 * may run only once.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateImageView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class CustomerAddAddressActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which marks the bindings as
     * cleared.
     */
    private CustomerAddAddressActivity target;

    @UiThread
    public CustomerAddAddressActivity_ViewBinding(CustomerAddAddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerAddAddressActivity_ViewBinding(CustomerAddAddressActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.choose = Utils.findRequiredViewAsType(source, R.id.choose, "field 'choose'", StateImageView.class);
        target.etReceiver = Utils.findRequiredViewAsType(source, R.id.et_receiver, "field 'etReceiver'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.phoneCodeTextView = Utils.findRequiredViewAsType(source, R.id.tv_phone_code, "field 'phoneCodeTextView'", TextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
        target.switchDefault = Utils.findRequiredViewAsType(source, R.id.switch_default, "field 'switchDefault'", SwitchCompat.class);
        target.foreignZip = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_zip, "field 'foreignZip'", EditText.class);
        target.foreignCity = Utils.findRequiredViewAsType(source, R.id.et_foreign_client_city, "field 'foreignCity'", EditText.class);
        target.foreignCountry = Utils.findRequiredViewAsType(source, R.id.foreign_client_country, "field 'foreignCountry'", TextView.class);
        target.countryLayout = Utils.findRequiredViewAsType(source, R.id.layout_country, "field 'countryLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerAddAddressActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every bound view.
        target.toolbar = null;
        target.choose = null;
        target.etReceiver = null;
        target.etPhone = null;
        target.phoneCodeTextView = null;
        target.etAddress = null;
        target.switchDefault = null;
        target.foreignZip = null;
        target.foreignCity = null;
        target.foreignCountry = null;
        target.countryLayout = null;
    }
}
