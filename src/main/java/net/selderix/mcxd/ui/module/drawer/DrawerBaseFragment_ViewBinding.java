/*
 * Wires the drawer fragment to its views: the constructor looks up eight required views under the
 * given root and stores each in a field of the target, and unbind sets those fields back to null
 * and drops the target. Binding must happen before the fields are read, and each binding can be
 * released once.
 */
package net.selderix.mcxd.ui.module.drawer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.CustomTabView;

public class DrawerBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released, so a second unbind throws.
   */
  private DrawerBaseFragment target;

  @UiThread
  public DrawerBaseFragment_ViewBinding(DrawerBaseFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id has no view under source or the view is not
    // of the given class, and the quoted field name appears in that error.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.drawerTitle = Utils.findRequiredViewAsType(source, R.id.drawer_title, "field 'drawerTitle'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.drawerRV = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'drawerRV'", RecyclerView.class);
    target.mFlCTVTabs = Utils.findRequiredViewAsType(source, R.id.fl_ctv_tabs, "field 'mFlCTVTabs'", FrameLayout.class);
    target.mCTVTabs = Utils.findRequiredViewAsType(source, R.id.ctv_tabs, "field 'mCTVTabs'", CustomTabView.class);
    target.drawerTabLayout = Utils.findRequiredViewAsType(source, R.id.drawer_tab_layout, "field 'drawerTabLayout'", TabLayout.class);
    target.resetChooseLayout = Utils.findRequiredViewAsType(source, R.id.layout_reset, "field 'resetChooseLayout'", ResetChooseLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.drawerTitle = null;
    target.swipeLayout = null;
    target.drawerRV = null;
    target.mFlCTVTabs = null;
    target.mCTVTabs = null;
    target.drawerTabLayout = null;
    target.resetChooseLayout = null;
  }
}
