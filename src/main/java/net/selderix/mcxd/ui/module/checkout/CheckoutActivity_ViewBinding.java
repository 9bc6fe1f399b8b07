/*
 * Wires the checkout screen's views into a CheckoutActivity's fields and releases them again. The
 * one-argument constructor searches from the activity's window decor view, and the two-argument
 * one looks up each view by id, checks its type and stores it on the target. unbind may run only
 * once, and it leaves every bound view field of the activity null.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;

public class CheckoutActivity_ViewBinding implements Unbinder {
  private CheckoutActivity target;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarCompat.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'mName'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.customer_amount, "field 'mAmount'", TextView.class);
    target.mOrderRemark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'mOrderRemark'", StateButton.class);
    target.mOrderTag = Utils.findRequiredViewAsType(source, R.id.order_tag, "field 'mOrderTag'", StateButton.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.custome_recharge_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mSwitchTitle = Utils.findRequiredViewAsType(source, R.id.custome_recharge_title, "field 'mSwitchTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.flowBelongStaffLayout = Utils.findRequiredViewAsType(source, R.id.layout_flow_belong_staff, "field 'flowBelongStaffLayout'", OrderCommonItemLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of running the
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mName = null;
    target.mAmount = null;
    target.mOrderRemark = null;
    target.mOrderTag = null;
    target.mSwitch = null;
    target.mSwitchTitle = null;
    target.viewPager = null;
    target.flowBelongStaffLayout = null;
  }
}
