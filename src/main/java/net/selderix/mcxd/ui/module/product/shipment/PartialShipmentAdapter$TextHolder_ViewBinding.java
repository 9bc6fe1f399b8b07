/*
 * Finds the header row's two text views in the inflated view by resource id and stores them in the
 * holder. Unbind clears them again.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PartialShipmentAdapter$TextHolder_ViewBinding implements Unbinder {
  private PartialShipmentAdapter.TextHolder target;

  @UiThread
  public PartialShipmentAdapter$TextHolder_ViewBinding(PartialShipmentAdapter.TextHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // header layout must contain both ids.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.position_text, "field 'tvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartialShipmentAdapter.TextHolder target = this.target;
    // A second unbind throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.tvPosition = null;
  }
}
