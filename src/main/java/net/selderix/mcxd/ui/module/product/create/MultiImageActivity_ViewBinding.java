/*
 * Binds the toolbar and recycler view of MultiImageActivity by id, and nulls them on unbind. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set. unbind throws if the bindings were already cleared.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class MultiImageActivity_ViewBinding implements Unbinder {
  private MultiImageActivity target;

  @UiThread
  public MultiImageActivity_ViewBinding(MultiImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiImageActivity_ViewBinding(MultiImageActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
