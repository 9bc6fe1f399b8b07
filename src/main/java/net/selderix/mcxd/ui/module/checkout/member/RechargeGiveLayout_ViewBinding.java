/*
 * Binds the three ChecktItemCommonLayout children of a RechargeGiveLayout (money, point and
 * coupon) to its fields, looking them up by id under a root view. unbind() clears them again.
 * Binding and unbinding each happen once, so the object cannot be reused after unbind.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class RechargeGiveLayout_ViewBinding implements Unbinder {
  private RechargeGiveLayout target;

  @UiThread
  public RechargeGiveLayout_ViewBinding(RechargeGiveLayout target) {
    // The layout itself is passed as the search root, so its children are looked up inside
    // RechargeGiveLayout's own view tree.
    this(target, target);
  }

  @UiThread
  public RechargeGiveLayout_ViewBinding(RechargeGiveLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, so the
    // layout XML must contain all three ids.
    target.money = Utils.findRequiredViewAsType(source, R.id.layout_money, "field 'money'", ChecktItemCommonLayout.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.layout_point, "field 'point'", ChecktItemCommonLayout.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'coupon'", ChecktItemCommonLayout.class);
  }

  @Override
  public void unbind() {
    RechargeGiveLayout target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.money = null;
    target.point = null;
    target.coupon = null;
  }
}
