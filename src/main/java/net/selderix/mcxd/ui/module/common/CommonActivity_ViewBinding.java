/*
 * Binds a CommonActivity's toolbar and fragment container into its fields, searching the window's
 * decor view when only the activity is given, and unbind sets both back to null. Each view must
 * exist with the given class, or binding throws.
 */
package net.selderix.mcxd.ui.module.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class CommonActivity_ViewBinding implements Unbinder {
  private CommonActivity target;

  @UiThread
  public CommonActivity_ViewBinding(CommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonActivity_ViewBinding(CommonActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.container, "field 'content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the target is cleared, a second unbind throws IllegalStateException.
    this.target = null;

    target.toolbar = null;
    target.content = null;
  }
}
