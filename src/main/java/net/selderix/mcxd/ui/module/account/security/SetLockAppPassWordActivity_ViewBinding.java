/*
 * Connects SetLockAppPassWordActivity's fields to views found by id: a toolbar, a tips label, four
 * password digit boxes, an edit text, an error label and the content layout. The constructor fills
 * each field in turn from the given source view, and each lookup throws if its id is missing or
 * the view has another type. Unbind sets the same fields back to null, so the activity stops
 * holding the views.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.MyPasswordTextView;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class SetLockAppPassWordActivity_ViewBinding implements Unbinder {
    private SetLockAppPassWordActivity target;

    @UiThread
    public SetLockAppPassWordActivity_ViewBinding(SetLockAppPassWordActivity target) {
        // The window's decor view is the search root, so this works only after the activity's
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetLockAppPassWordActivity_ViewBinding(SetLockAppPassWordActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tvTips'", TextView.class);
        // The four digit boxes are bound in order from tv_pwd1 to tv_pwd4, matching the numbering
        // of the field names.
        target.tvPwd1 = Utils.findRequiredViewAsType(source, R.id.tv_pwd1, "field 'tvPwd1'", MyPasswordTextView.class);
        target.tvPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd2, "field 'tvPwd2'", MyPasswordTextView.class);
        target.tvPwd3 = Utils.findRequiredViewAsType(source, R.id.tv_pwd3, "field 'tvPwd3'", MyPasswordTextView.class);
        target.tvPwd4 = Utils.findRequiredViewAsType(source, R.id.tv_pwd4, "field 'tvPwd4'", MyPasswordTextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
        // The field is named content but its id is content_layout.
        target.content = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SetLockAppPassWordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
        // again.
        this.target = null;

        target.toolbar = null;
        target.tvTips = null;
        target.tvPwd1 = null;
        target.tvPwd2 = null;
        target.tvPwd3 = null;
        target.tvPwd4 = null;
        target.editText = null;
        target.tvError = null;
        target.content = null;
    }
}
