/*
 * Connects a UserInfoActivity's view fields and its unbind button to views under a source view,
 * and undoes both on unbind. The button's click listener calls target.onUnbindClick. The button is
 * kept in view7f090158 so that unbind can detach that listener.
 */
package net.selderix.mcxd.ui.module.account.info;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solriro.common.widget.MiniServerPrivacyLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * Kept only so unbind can remove the click listener; it is not a field of the target.
     */
    private View view7f090158;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listener below captures it.
     */
    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
        target.seller = Utils.findRequiredViewAsType(source, R.id.seller, "field 'seller'", TextView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
        target.miniServerPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.layout_mini_server_privacy, "field 'miniServerPrivacyLayout'", MiniServerPrivacyLayout.class);
        target.companyLayout = Utils.findRequiredViewAsType(source, R.id.company_layout, "field 'companyLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_unbind, "method 'onUnbindClick'");
        view7f090158 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap opens only one unbind dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onUnbindClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.toolbar = null;
        target.seller = null;
        target.company = null;
        target.miniServerPrivacyLayout = null;
        target.companyLayout = null;

        // The listener is removed before the reference is dropped, so the button no longer calls
        // into the released activity.
        view7f090158.setOnClickListener(null);
        view7f090158 = null;
    }
}
