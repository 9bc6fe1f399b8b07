/*
 * Looks up seven views by resource ID under a root view and assigns them to fields of a
 * DrawerBaseActivity, in the form used by Butter Knife. unbind nulls the same fields again. The
 * binding covers the drawer, its title, refresh container, list, tab frame, custom tab view and
 * tab layout.
 */
package net.zennelia.admin.module.drawer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.solriro.common.refreshLayout.RefreshContainer;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.CustomTabView;

public class DrawerBaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private DrawerBaseActivity target;

    @UiThread
    public DrawerBaseActivity_ViewBinding(DrawerBaseActivity target) {
        // Uses the window's decor view as the lookup root, so the activity must have set its
        // content view before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrawerBaseActivity_ViewBinding(DrawerBaseActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the ID is missing or the view has a
        // different class. The quoted field name appears in that error.
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.drawerTitle = Utils.findRequiredViewAsType(source, R.id.drawer_title, "field 'drawerTitle'", TextView.class);
        target.rContainer = Utils.findRequiredViewAsType(source, R.id.drawer_refreshContainer, "field 'rContainer'", RefreshContainer.class);
        target.drawerRV = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'drawerRV'", RecyclerView.class);
        target.mFlCTVTabs = Utils.findRequiredViewAsType(source, R.id.fl_ctv_tabs, "field 'mFlCTVTabs'", FrameLayout.class);
        target.mCTVTabs = Utils.findRequiredViewAsType(source, R.id.ctv_tabs, "field 'mCTVTabs'", CustomTabView.class);
        target.drawerTabLayout = Utils.findRequiredViewAsType(source, R.id.drawer_tab_layout, "field 'drawerTabLayout'", TabLayout.class);
    }

    /**
     * Subclass bindings that override unbind must call this one, or these seven fields stay set.
     */
    @Override
    @CallSuper
    public void unbind() {
        DrawerBaseActivity target = this.target;
        // Each binding can be cleared only once; a second call fails here before touching any
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawer = null;
        target.drawerTitle = null;
        target.rContainer = null;
        target.drawerRV = null;
        target.mFlCTVTabs = null;
        target.mCTVTabs = null;
        target.drawerTabLayout = null;
    }
}
