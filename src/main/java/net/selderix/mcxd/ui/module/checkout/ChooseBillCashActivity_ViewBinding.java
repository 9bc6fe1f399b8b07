/*
 * Connects ChooseBillCashActivity's view fields to the views in its layout and releases them
 * again. The constructor looks up each field's id under the given root view and assigns it, so the
 * fields are usable only after binding. unbind sets each field back to null and can run only once
 * per binding.
 */
package net.selderix.mcxd.ui.module.checkout;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ChooseBillCashActivity_ViewBinding implements Unbinder
{
    private ChooseBillCashActivity target;

    @UiThread
    public ChooseBillCashActivity_ViewBinding(ChooseBillCashActivity target) {
        // Uses the window's decor view as the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseBillCashActivity_ViewBinding(ChooseBillCashActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another type, so every listed id must be present in the activity's layout.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ToolbarCompat.class);
        target.billDebtPrice = Utils.findRequiredViewAsType(source, R.id.bill_debt_price, "field 'billDebtPrice'", TextView.class);
        target.toZero = Utils.findRequiredViewAsType(source, R.id.tv_to_zero_price, "field 'toZero'", TextView.class);
        // toZeroLayout is bound as a plain View, so no type check is made for it.
        target.toZeroLayout = Utils.findRequiredView(source, R.id.tozero_layout, "field 'toZeroLayout'");
        target.labelToZero = Utils.findRequiredViewAsType(source, R.id.label_to_zero, "field 'labelToZero'", TextView.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.tvUnpaid = Utils.findRequiredViewAsType(source, R.id.customer_unpaid, "field 'tvUnpaid'", TextView.class);
        target.mUnpaidAmount = Utils.findRequiredViewAsType(source, R.id.customer_unpaid_amount, "field 'mUnpaidAmount'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.totalCashier = Utils.findRequiredViewAsType(source, R.id.total_cashier, "field 'totalCashier'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChooseBillCashActivity target = this.target;
        // A second unbind throws instead of doing nothing. target is cleared first, so the binding
        // no longer refers to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.billDebtPrice = null;
        target.toZero = null;
        target.toZeroLayout = null;
        target.labelToZero = null;
        target.lv = null;
        target.tvUnpaid = null;
        target.mUnpaidAmount = null;
        target.tvTotal = null;
        target.totalCashier = null;
    }
}
