/*
 * Connects each bound view field of MemberSystemCheckoutActivity to the view with the matching id
 * and detaches them again. The constructors look up every required id in the source view and
 * assign it to the target's field with the expected type. unbind nulls all the same fields and can
 * run only once.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;
import net.selderix.mcxd.ui.widget.StateButton;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;

public class MemberSystemCheckoutActivity_ViewBinding implements Unbinder {
    private MemberSystemCheckoutActivity target;

    @UiThread
    public MemberSystemCheckoutActivity_ViewBinding(MemberSystemCheckoutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemberSystemCheckoutActivity_ViewBinding(MemberSystemCheckoutActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the layout or
        // has another view type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarCompat.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'mName'", TextView.class);
        target.mAmount = Utils.findRequiredViewAsType(source, R.id.customer_amount, "field 'mAmount'", TextView.class);
        target.mOrderRemark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'mOrderRemark'", StateButton.class);
        target.mOrderTag = Utils.findRequiredViewAsType(source, R.id.order_tag, "field 'mOrderTag'", StateButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
        target.flowBelongStaffLayout = Utils.findRequiredViewAsType(source, R.id.layout_flow_belong_staff, "field 'flowBelongStaffLayout'", OrderCommonItemLayout.class);
        target.giveMoneyLayout = Utils.findRequiredViewAsType(source, R.id.layout_give_money, "field 'giveMoneyLayout'", LinearLayout.class);
        target.checkActivityTextView = Utils.findRequiredViewAsType(source, R.id.tv_check_activity, "field 'checkActivityTextView'", TextView.class);
        target.giveMoneymountTextView = Utils.findRequiredViewAsType(source, R.id.tv_give_money_amount, "field 'giveMoneymountTextView'", TextView.class);
        target.balanceLabelTextView = Utils.findRequiredViewAsType(source, R.id.tv_balance_label, "field 'balanceLabelTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MemberSystemCheckoutActivity target = this.target;
        // A second call finds target already null and throws rather than clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mName = null;
        target.mAmount = null;
        target.mOrderRemark = null;
        target.mOrderTag = null;
        target.viewPager = null;
        target.flowBelongStaffLayout = null;
        target.giveMoneyLayout = null;
        target.checkActivityTextView = null;
        target.giveMoneymountTextView = null;
        target.balanceLabelTextView = null;
    }
}
