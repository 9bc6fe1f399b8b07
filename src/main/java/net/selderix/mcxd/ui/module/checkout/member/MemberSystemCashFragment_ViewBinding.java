/*
 * Binds the cash fragment's view fields: the constructor finds each view by its ID in the given
 * root and stores it in the matching field, and unbind clears the fields again. Each lookup is
 * required, and all but one are type-checked, so a missing or wrongly typed view fails at bind
 * time rather than at first use.
 */
package net.selderix.mcxd.ui.module.checkout.member;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.AggregatePayView;

public class MemberSystemCashFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets this to null so that a second unbind can be detected.
     */
    private MemberSystemCashFragment target;

    /**
     * Must run on the UI thread. toZeroLayout is the only view fetched without a type check,
     * because its field is declared as a plain View.
     */
    @UiThread
    public MemberSystemCashFragment_ViewBinding(MemberSystemCashFragment target, View source) {
        this.target = target;

        target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.customer_unpaid, "field 'tvUnpaid'", TextView.class);
        target.mUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.customer_unpaid_amount, "field 'mUnpaidAmount'", TextView.class);
        target.toZero = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_price, "field 'toZero'", TextView.class);
        target.toZeroLayout = Utils.findRequiredView(source, R.id.tozero_layout, "field 'toZeroLayout'");
        target.labelToZero = Utils.findRequiredViewAsType(source, R.id.label_to_zero, "field 'labelToZero'", TextView.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.aggregate_pay_layout, "field 'payLayout'", RelativeLayout.class);
        target.payView = Utils.findRequiredViewAsType(source, R.id.aggregate_pay, "field 'payView'", AggregatePayView.class);
        target.totalCashier = Utils.findRequiredViewAsType(source, R.id.total_cashier, "field 'totalCashier'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.rechargeGiveLayout = Utils.findRequiredViewAsType(source, R.id.layout_recharge_give, "field 'rechargeGiveLayout'", RechargeGiveLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MemberSystemCashFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the fragment's references to the old views after unbinding.
        target.tvUnpaid = null;
        target.mUnpaidAmount = null;
        target.toZero = null;
        target.toZeroLayout = null;
        target.labelToZero = null;
        target.payLayout = null;
        target.payView = null;
        target.totalCashier = null;
        target.lv = null;
        target.tvTotal = null;
        target.rechargeGiveLayout = null;
    }
}
