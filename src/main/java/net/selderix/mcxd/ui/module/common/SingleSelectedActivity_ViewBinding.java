/*
 * A view binder that fills the single-selection screen's toolbar and recycler view fields by view
 * id, and clears them again when unbind() is called.
 */
package net.selderix.mcxd.ui.module.common;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public final class SingleSelectedActivity_ViewBinding implements Unbinder {
  private SingleSelectedActivity target;

  @UiThread
  public SingleSelectedActivity_ViewBinding(SingleSelectedActivity target) {
    // Without an explicit root view, the window's decor view is used, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleSelectedActivity_ViewBinding(SingleSelectedActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", ToolbarCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SingleSelectedActivity target = this.target;
    // A second call to unbind() throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.recyclerView = null;
  }
}
