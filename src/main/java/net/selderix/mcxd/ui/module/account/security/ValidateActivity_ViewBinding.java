/*
 * Assigns ValidateActivity's eight view fields by id: the four digit boxes, the content layout,
 * the numeric keyboard, the forgot-password link and the delete button. The one-argument
 * constructor searches the window's decor view, so the layout must already be inflated, and each
 * lookup throws if its id is missing or the view has another type. Unbind sets the same fields
 * back to null.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.MyPasswordTextView;
import net.selderix.mcxd.ui.widget.NumericKeyboard;

public class ValidateActivity_ViewBinding implements Unbinder {
    private ValidateActivity target;

    @UiThread
    public ValidateActivity_ViewBinding(ValidateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ValidateActivity_ViewBinding(ValidateActivity target, View source) {
        this.target = target;

        // The ids tv_pwd1 to tv_pwd4 map to tvPwd1 to tvPwd4, the order in which ValidateActivity
        // fills and empties the boxes.
        target.tvPwd1 = Utils.findRequiredViewAsType(source, R.id.tv_pwd1, "field 'tvPwd1'", MyPasswordTextView.class);
        target.tvPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd2, "field 'tvPwd2'", MyPasswordTextView.class);
        target.tvPwd3 = Utils.findRequiredViewAsType(source, R.id.tv_pwd3, "field 'tvPwd3'", MyPasswordTextView.class);
        target.tvPwd4 = Utils.findRequiredViewAsType(source, R.id.tv_pwd4, "field 'tvPwd4'", MyPasswordTextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
        target.numericKb = Utils.findRequiredViewAsType(source, R.id.numeric_kb, "field 'numericKb'", NumericKeyboard.class);
        target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ValidateActivity target = this.target;
        // target also marks whether the bindings are still live: null means unbind already ran, so
        // a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPwd1 = null;
        target.tvPwd2 = null;
        target.tvPwd3 = null;
        target.tvPwd4 = null;
        target.contentLayout = null;
        target.numericKb = null;
        target.tvForgetPwd = null;
        target.tvDelete = null;
    }
}
