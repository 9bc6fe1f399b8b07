/*
 * Binds ButtonHolder's one add-color view by its id inside the inflated row. unbind clears that
 * view and the stored holder, and a second unbind throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ColorGroupAdapter$ButtonHolder_ViewBinding implements Unbinder {
  private ColorGroupAdapter.ButtonHolder target;

  @UiThread
  public ColorGroupAdapter$ButtonHolder_ViewBinding(ColorGroupAdapter.ButtonHolder target,
      View source) {
    this.target = target;

    // Fails while the holder is built, with an exception naming addcolor, if the layout lacks this
    // id.
    target.addcolor = Utils.findRequiredView(source, R.id.btn_add_color, "field 'addcolor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorGroupAdapter.ButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addcolor = null;
  }
}
