/*
 * Wires a ReturnProductTipsActivity's toolbar and RecyclerView fields to their views by id, and
 * sets them back to null on unbind. The one-argument constructor searches the activity window's
 * decor view. Because unbind clears target before the fields, it can run only once per binding.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.ToolbarCompat;

public class ReturnProductTipsActivity_ViewBinding implements Unbinder {
  private ReturnProductTipsActivity target;

  @UiThread
  public ReturnProductTipsActivity_ViewBinding(ReturnProductTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnProductTipsActivity_ViewBinding(ReturnProductTipsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolbarCompat.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnProductTipsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException rather
    // than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv = null;
  }
}
