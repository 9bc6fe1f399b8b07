/*
 * Binds the dialog's title, message and list views to its fields, and clears them on unbind. The
 * one-argument constructor searches the decor view of the dialog's window, so the content view
 * must already be set. The dialog constructor does this before it binds.
 */
package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChooseItemDialog_ViewBinding implements Unbinder {
  private ChooseItemDialog target;

  @UiThread
  public ChooseItemDialog_ViewBinding(ChooseItemDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseItemDialog_ViewBinding(ChooseItemDialog target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; if the view is absent, the error names
    // the quoted field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'tvMessage'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseItemDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.recyclerView = null;
  }
}
