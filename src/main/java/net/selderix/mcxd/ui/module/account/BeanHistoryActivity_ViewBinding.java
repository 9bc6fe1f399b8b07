/*
 * Butter Knife binding that looks up BeanHistoryActivity's RecyclerView and RefreshLayout by id
 * and stores them in the activity's fields. unbind nulls those fields and detaches this binding
 * from the activity.
 */
package net.selderix.mcxd.ui.module.account;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

public final class BeanHistoryActivity_ViewBinding implements Unbinder {
  private BeanHistoryActivity target;

  @UiThread
  public BeanHistoryActivity_ViewBinding(BeanHistoryActivity target) {
    // Searches the window's decor view, so the ids are found anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeanHistoryActivity_ViewBinding(BeanHistoryActivity target, View source) {
    this.target = target;

    // The RecyclerView is looked up by the id R.id.lv. A missing id or a wrong view type throws
    // instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    BeanHistoryActivity target = this.target;
    // unbind works once only. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
