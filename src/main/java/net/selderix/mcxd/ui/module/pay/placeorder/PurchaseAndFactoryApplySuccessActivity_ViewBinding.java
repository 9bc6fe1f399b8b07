/*
 * Binds the activity's ok button from view btn_ok, searching from the window's decor view when no
 * source view is given, and clears it on unbind. The class is final, so it cannot be extended.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class PurchaseAndFactoryApplySuccessActivity_ViewBinding implements Unbinder {
  private PurchaseAndFactoryApplySuccessActivity target;

  @UiThread
  public PurchaseAndFactoryApplySuccessActivity_ViewBinding(
      PurchaseAndFactoryApplySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseAndFactoryApplySuccessActivity_ViewBinding(
      PurchaseAndFactoryApplySuccessActivity target, View source) {
    this.target = target;

    target.okButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'okButton'", Button.class);
  }

  @Override
  public void unbind() {
    PurchaseAndFactoryApplySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
  }
}
