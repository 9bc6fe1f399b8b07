/*
 * Finds the required RecyclerView in the activity's view tree and assigns it to the activity's
 * recyclerView field, then sets that field back to null on unbind. The lookup throws if the layout
 * lacks that id or the view there is not a RecyclerView.
 */
package net.selderix.mcxd.ui.module.account.security;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class LockAppTimeActivity_ViewBinding implements Unbinder {
  private LockAppTimeActivity target;

  @UiThread
  public LockAppTimeActivity_ViewBinding(LockAppTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockAppTimeActivity_ViewBinding(LockAppTimeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LockAppTimeActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
