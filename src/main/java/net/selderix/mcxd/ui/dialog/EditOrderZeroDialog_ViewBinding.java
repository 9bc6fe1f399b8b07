/*
 * Fills the dialog's four view fields by id from a source view and clears them on unbind. The
 * constructor throws if an id is absent or one of the three TextViews has another type. unbind
 * nulls the stored target first, so a second call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class EditOrderZeroDialog_ViewBinding implements Unbinder {
  private EditOrderZeroDialog target;

  @UiThread
  public EditOrderZeroDialog_ViewBinding(EditOrderZeroDialog target, View source) {
    this.target = target;

    target.view = Utils.findRequiredView(source, R.id.to_zero_layout, "field 'view'");
    target.confirmDrop = Utils.findRequiredViewAsType(source, R.id.confirm_drop, "field 'confirmDrop'", TextView.class);
    target.noDrop = Utils.findRequiredViewAsType(source, R.id.no_drop, "field 'noDrop'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditOrderZeroDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.confirmDrop = null;
    target.noDrop = null;
    target.tvBack = null;
  }
}
