/*
 * Attaches MemberPointActivity's toolbar, its point text views, the point-entry EditText and the
 * use-point Switch to views looked up by id with ButterKnife; unbind drops every one of these
 * references.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class MemberPointActivity_ViewBinding implements Unbinder {
    private MemberPointActivity target;

    @UiThread
    public MemberPointActivity_ViewBinding(MemberPointActivity memberPointActivity) {
        // Delegates with the decor view as the search root, which only finds the views once the
        // activity's layout is in place.
        this(memberPointActivity, memberPointActivity.getWindow().getDecorView());
    }

    @UiThread
    public MemberPointActivity_ViewBinding(MemberPointActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing from the layout or maps to a view of
        // another type; the quoted text identifies the field in that message, so renaming a field
        // means updating the string here too.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.pointDesTextView = Utils.findRequiredViewAsType(source, R.id.tv_point_des, "field 'pointDesTextView'", TextView.class);
        target.perPointMoney = Utils.findRequiredViewAsType(source, R.id.tv_per_point_money, "field 'perPointMoney'", TextView.class);
        target.availablePointTextView = Utils.findRequiredViewAsType(source, R.id.tv_point_available, "field 'availablePointTextView'", TextView.class);
        target.usePointEditText = Utils.findRequiredViewAsType(source, R.id.edt_use_point, "field 'usePointEditText'", EditText.class);
        target.pointEqualMoneyTextView = Utils.findRequiredViewAsType(source, R.id.tv_point_equal_money, "field 'pointEqualMoneyTextView'", TextView.class);
        target.usePointSwitch = Utils.findRequiredViewAsType(source, R.id.switch_use_point, "field 'usePointSwitch'", Switch.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MemberPointActivity target = this.target;
        if (target != null) {
            // Clearing target first means a repeated unbind finds it null and throws rather than
            // running twice.
            this.target = null;
            target.toolbar = null;
            target.pointDesTextView = null;
            target.perPointMoney = null;
            target.availablePointTextView = null;
            target.usePointEditText = null;
            target.pointEqualMoneyTextView = null;
            target.usePointSwitch = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
