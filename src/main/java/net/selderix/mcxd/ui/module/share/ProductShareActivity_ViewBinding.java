/*
 * Binds the toolbar and RecyclerView of a ProductShareActivity to their layout views, and clears
 * them again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails if an id is missing or its view has the wrong type.
 */
package net.selderix.mcxd.ui.module.share;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ProductShareActivity_ViewBinding implements Unbinder {
  private ProductShareActivity target;

  @UiThread
  public ProductShareActivity_ViewBinding(ProductShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductShareActivity_ViewBinding(ProductShareActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductShareActivity target = this.target;
    // A second unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
