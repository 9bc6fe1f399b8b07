/*
 * Connects CustomerAddressFragment to its list and its add button. The constructor looks up both
 * required views by id in the root view and assigns them to the fragment's fields. unbind nulls
 * those fields and throws if it is called a second time.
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

public class CustomerAddressFragment_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks the binding as already released.
   */
  private CustomerAddressFragment target;

  @UiThread
  public CustomerAddressFragment_ViewBinding(CustomerAddressFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerAddressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnAdd = null;
  }
}
