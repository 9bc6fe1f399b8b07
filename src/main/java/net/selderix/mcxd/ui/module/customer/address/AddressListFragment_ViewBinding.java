/*
 * Binds the list screen's RecyclerView, RefreshLayout and add button into AddressListFragment, and
 * clears them again on unbind.
 */
package net.selderix.mcxd.ui.module.customer.address;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  @UiThread
  public AddressListFragment_ViewBinding(AddressListFragment target, View source) {
    this.target = target;

    // All three lookups are required. fragment_address_list must contain these ids with these view
    // types, or binding throws with the field name. AddressListFragment.onViewCreated uses all
    // three right away.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.addAddressButton = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addAddressButton'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListFragment target = this.target;
    // A second unbind throws, because the target is cleared before the views are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so fragment code such as hideLoading must
    // not run after unbind.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.addAddressButton = null;
  }
}
