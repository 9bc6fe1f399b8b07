/*
 * Binds the gallery activity's toolbar, pager and page-index text view fields by id from a view
 * tree, and clears them on unbind. The one-argument constructor uses the window's decor view as
 * that tree.
 */
package net.selderix.mcxd.ui.module.gestureGallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class GestureGalleryActivity_ViewBinding implements Unbinder {
  private GestureGalleryActivity target;

  @UiThread
  public GestureGalleryActivity_ViewBinding(GestureGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureGalleryActivity_ViewBinding(GestureGalleryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, if the id is missing or the view has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.gesture_gallery_viewpager, "field 'mViewpager'", HackViewPager.class);
    target.mTvIndex = Utils.findRequiredViewAsType(source, R.id.gesture_gallery_tv_position, "field 'mTvIndex'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureGalleryActivity target = this.target;
    // Unbind works only once: the first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewpager = null;
    target.mTvIndex = null;
  }
}
