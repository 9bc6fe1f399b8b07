/*
 * Fills a MenuHolder's tag mark and title text from an option item view by id, and unbind clears
 * both fields once, throwing if it is called again.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class DrawerMenuAdapter$MenuHolder_ViewBinding implements Unbinder {
  private DrawerMenuAdapter.MenuHolder target;

  @UiThread
  public DrawerMenuAdapter$MenuHolder_ViewBinding(DrawerMenuAdapter.MenuHolder target, View source) {
    this.target = target;

    // The mark is looked up as a plain View because MenuAdapter only sets its background.
    target.tagMark = Utils.findRequiredView(source, R.id.tag_mark, "field 'tagMark'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerMenuAdapter.MenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagMark = null;
    target.textView = null;
  }
}
