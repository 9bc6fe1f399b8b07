/*
 * Binds the share sheet's option grid to its rvOption field, and clears it on unbind.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class DeliveryShareBottomSheet_ViewBinding implements Unbinder {
  private DeliveryShareBottomSheet target;

  @UiThread
  public DeliveryShareBottomSheet_ViewBinding(DeliveryShareBottomSheet target) {
    // Searches the decor view of the window, so the layout must be set first; onCreate() does this
    // before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryShareBottomSheet_ViewBinding(DeliveryShareBottomSheet target, View source) {
    this.target = target;

    target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryShareBottomSheet target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOption = null;
  }
}
