/*
 * Takes the toolbar and the list from the fragment's root view into its fields, and on unbind
 * drops the binding's own reference first, then both fields, so each binding can be unbound once.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Binds the toolbar and the list of chosen products.
 */
public final class DesignationChooseFragment_ViewBinding implements Unbinder {
  private DesignationChooseFragment target;

  @UiThread
  public DesignationChooseFragment_ViewBinding(DesignationChooseFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw during construction.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DesignationChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
