/*
 * Connects the cash-payment activity's fields to its layout. These cover the total, unpaid and
 * debt labels, the wipe-to-zero row, the merge switch, the payment views, the staff row, the
 * payment list and the client labels. Construction looks up each id with a required lookup, either
 * against the decor view or against a supplied root. unbind first drops the activity reference,
 * then sets each field back to null. Binding must come after the content view is set, and unbind
 * may run only once.
 */
package net.selderix.mcxd.ui.module.pay.cash;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.AggregatePayView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.cash.PayBalanceLayout;
import net.selderix.mcxd.ui.widget.shopcart.OrderCommonItemLayout;

public class CashActivity_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, which releases the activity and marks this binding as used up.
     */
    private CashActivity target;

    @UiThread
    public CashActivity_ViewBinding(CashActivity target) {
        // Searching from the decor view covers the whole window, toolbar included.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CashActivity_ViewBinding(CashActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the field description in its message, if the id is absent or
        // the view has a different type. So a layout edit that removes or retypes one of these
        // views fails here, not later as a null or cast error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.toZeroTitle = Utils.findRequiredViewAsType(source, R.id.label_to_zero, "field 'toZeroTitle'", TextView.class);
        target.labelUnpaid = Utils.findRequiredViewAsType(source, R.id.label_unpaid, "field 'labelUnpaid'", TextView.class);
        target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.tv_unpaid, "field 'tvUnpaid'", TextView.class);
        target.tvDebt = Utils.findRequiredViewAsType(source, R.id.tv_debt, "field 'tvDebt'", TextView.class);
        target.switchMerge = Utils.findRequiredViewAsType(source, R.id.switch_merge, "field 'switchMerge'", SwitchCompat.class);
        target.tvToZeroPrice = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_price, "field 'tvToZeroPrice'", TextView.class);
        target.layoutToZero = Utils.findRequiredViewAsType(source, R.id.layout_to_zero, "field 'layoutToZero'", RelativeLayout.class);
        target.layoutDebt = Utils.findRequiredViewAsType(source, R.id.layout_debt, "field 'layoutDebt'", RelativeLayout.class);
        target.payView = Utils.findRequiredViewAsType(source, R.id.aggregate_pay_layout, "field 'payView'", AggregatePayView.class);
        target.payBalanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_pay_balance, "field 'payBalanceLayout'", PayBalanceLayout.class);
        target.flowBelongStaffLayout = Utils.findRequiredViewAsType(source, R.id.layout_flow_belong_staff, "field 'flowBelongStaffLayout'", OrderCommonItemLayout.class);
        target.paymentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'paymentRecyclerView'", RecyclerView.class);
        target.clientTextView = Utils.findRequiredViewAsType(source, R.id.tv_client, "field 'clientTextView'", TextView.class);
        target.clientNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_client_name, "field 'clientNameTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashActivity target = this.target;
        // A repeated unbind throws here and does not pass silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvTotalPrice = null;
        target.toZeroTitle = null;
        target.labelUnpaid = null;
        target.tvUnpaid = null;
        target.tvDebt = null;
        target.switchMerge = null;
        target.tvToZeroPrice = null;
        target.layoutToZero = null;
        target.layoutDebt = null;
        target.payView = null;
        target.payBalanceLayout = null;
        target.flowBelongStaffLayout = null;
        target.paymentRecyclerView = null;
        target.clientTextView = null;
        target.clientNameTextView = null;
    }
}
