/*
 * Assigns the toolbar, the ClearEditText search box and the result list to the fragment's fields
 * from its root view, and nulls all three on unbind. The fields are set in order, so a failed
 * lookup leaves the earlier ones set.
 */
package net.selderix.mcxd.ui.module.product.printStock;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ClearEditText;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

/**
 * Binds the toolbar, the search box and the result list.
 */
public final class DesignationSearchFragment_ViewBinding implements Unbinder {
  private DesignationSearchFragment target;

  @UiThread
  public DesignationSearchFragment_ViewBinding(DesignationSearchFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    // The field is typed as ClearEditText, so the view under this id must be that widget or a
    // subclass of it, else binding throws.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DesignationSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into an exception.
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
    target.recyclerView = null;
  }
}
