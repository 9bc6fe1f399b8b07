/*
 * Binds an ExpireActivity's retry text view by ID and clears it on unbind. The one-argument
 * constructor searches the activity's window decor view, so it works only once the activity's
 * content has been set.
 */
package net.selderix.mcxd.ui.module.account.expire;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class ExpireActivity_ViewBinding implements Unbinder {
    private ExpireActivity target;

    @UiThread
    public ExpireActivity_ViewBinding(ExpireActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExpireActivity_ViewBinding(ExpireActivity target, View source) {
        this.target = target;

        target.retry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'retry'", TextView.class);
    }

    @Override
    public void unbind() {
        ExpireActivity target = this.target;
        // A repeated call throws here, so the release is one-shot.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.retry = null;
    }
}
