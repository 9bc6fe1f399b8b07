/*
 * Butter Knife binding for UserParentFragment. It binds the tab bar and the no-scroll pager by id
 * and clears both in unbind.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;

public class UserParentFragment_ViewBinding implements Unbinder {
  private UserParentFragment target;

  @UiThread
  public UserParentFragment_ViewBinding(UserParentFragment target, View source) {
    this.target = target;

    // Fails at once if the inflated layout lacks either id or gives a view of another class.
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserParentFragment target = this.target;
    // A repeated unbind throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.viewpager = null;
  }
}
