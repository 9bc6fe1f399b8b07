/*
 * Links three views of SplitScreenProductActivity to its fields: the pager as a NoScrollViewPager,
 * the tab layout and the mask image. The one-argument constructor searches the activity's window;
 * unbind clears the binding's reference, then the fields, and can run only once.
 */
package net.selderix.mcxd.ui.module.split;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.NoScrollViewPager;

/**
 * Binds the pager, the tabs and the multi-window mask; a missing id or a view of another type
 * throws at bind time.
 */
public class SplitScreenProductActivity_ViewBinding implements Unbinder {
  private SplitScreenProductActivity target;

  @UiThread
  public SplitScreenProductActivity_ViewBinding(SplitScreenProductActivity target) {
    // The decor view is the root of the whole window, so every view of the activity's content
    // layout is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplitScreenProductActivity_ViewBinding(SplitScreenProductActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoScrollViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab, "field 'tabLayout'", TabLayout.class);
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.img_mask, "field 'imgMask'", ImageView.class);
  }

  /**
   * CallSuper: a subclass that overrides unbind has to call this one, or the three fields stay
   * set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SplitScreenProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.imgMask = null;
  }
}
