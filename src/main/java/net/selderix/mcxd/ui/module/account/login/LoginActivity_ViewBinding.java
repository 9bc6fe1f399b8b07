/*
 * Wires LoginActivity's views and click handlers by looking up each required id in a root view and
 * storing it in the activity's fields, and clears them again in unbind. The one-argument
 * constructor uses the window's decor view as that root. The scan button gets a debounced click to
 * onScanClick and a long click whose return value comes from onScanLongClick, while the demo-shop
 * view gets a debounced click to onDemoShopClick.
 */
package net.selderix.mcxd.ui.module.account.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solriro.common.widget.ServerPrivacyLayout;

import net.selderix.mcxd.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Kept so unbind can detach the listeners set on these two views.
     */
    private View btnScanView;
    private View demoShopView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout; the description string names
        // the field and methods in that error.
        view = Utils.findRequiredView(source, R.id.btn_scan, "field 'btnScan', method 'onScanClick', and method 'onScanLongClick'");
        target.btnScan = Utils.castView(view, R.id.btn_scan, "field 'btnScan'", LinearLayout.class);
        btnScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onScanClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onScanLongClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.demo_shop, "field 'demoShop' and method 'onDemoShopClick'");
        target.demoShop = Utils.castView(view, R.id.demo_shop, "field 'demoShop'", TextView.class);
        demoShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDemoShopClick();
            }
        });
        target.foreignTip = Utils.findRequiredViewAsType(source, R.id.foreign_tip, "field 'foreignTip'", TextView.class);
        target.logoImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'logoImageView'", ImageView.class);
        target.serverPrivacyLayout = Utils.findRequiredViewAsType(source, R.id.layout_server_privacy, "field 'serverPrivacyLayout'", ServerPrivacyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws and each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnScan = null;
        target.demoShop = null;
        target.foreignTip = null;
        target.logoImageView = null;
        target.serverPrivacyLayout = null;

        // The anonymous listeners capture the activity, so removing them drops those references
        // from the views.
        btnScanView.setOnClickListener(null);
        btnScanView.setOnLongClickListener(null);
        btnScanView = null;
        demoShopView.setOnClickListener(null);
        demoShopView = null;
    }
}
