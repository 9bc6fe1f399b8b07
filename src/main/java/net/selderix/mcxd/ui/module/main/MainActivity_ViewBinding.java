/*
 * Finds MainActivity's views inside a root view, stores them in the activity's fields and sends
 * clicks on the back-to-admin button to onBackToAdminClick. unbind undoes all of this. The
 * one-argument constructor uses the window's decor view as the root. The two-argument one looks up
 * each required view by id and casts it to the field's type. unbind may run only once.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ScrollableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * Keeps a reference to the clicked view so that unbind can detach the listener from that same
     * view.
     */
    private View view7f0900d9;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.slidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'slidingTab'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pagers = Utils.findRequiredViewAsType(source, R.id.pagers, "field 'pagers'", ScrollableViewPager.class);
        target.editMark = Utils.findRequiredViewAsType(source, R.id.edit_mark, "field 'editMark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.backToAdmin, "field 'backToAdmin' and method 'onBackToAdminClick'");
        target.backToAdmin = Utils.castView(view, R.id.backToAdmin, "field 'backToAdmin'", ImageButton.class);
        view7f0900d9 = view;
        // ButterKnife's debouncing listener filters out rapid repeat clicks before it calls
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackToAdminClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a second unbind fails the check above and throws,
        // instead of touching a released activity again.
        this.target = null;

        target.slidingTab = null;
        target.toolbar = null;
        target.pagers = null;
        target.editMark = null;
        target.backToAdmin = null;

        view7f0900d9.setOnClickListener(null);
        view7f0900d9 = null;
    }
}
