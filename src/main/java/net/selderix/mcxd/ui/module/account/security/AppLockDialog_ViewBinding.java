/*
 * Looks up the cancel and confirm text views of an AppLockDialog by id and stores them in its
 * fields, then clears them again on unbind. The one-argument constructor searches the dialog
 * window's decor view, so it needs the content view already set.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class AppLockDialog_ViewBinding implements Unbinder {
    private AppLockDialog target;

    @UiThread
    public AppLockDialog_ViewBinding(AppLockDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppLockDialog_ViewBinding(AppLockDialog target, View source) {
        this.target = target;

        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppLockDialog target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.confirm = null;
    }
}
