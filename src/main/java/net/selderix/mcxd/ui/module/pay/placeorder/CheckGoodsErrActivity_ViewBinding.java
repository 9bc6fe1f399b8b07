/*
 * Binds the three views of CheckGoodsErrActivity by looking them up by id in a root view, or in
 * the window's decor view when no root is given, and sets them back to null on unbind.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class CheckGoodsErrActivity_ViewBinding implements Unbinder {
  private CheckGoodsErrActivity target;

  @UiThread
  public CheckGoodsErrActivity_ViewBinding(CheckGoodsErrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckGoodsErrActivity_ViewBinding(CheckGoodsErrActivity target, View source) {
    this.target = target;

    // Each Butterknife lookup throws if the id is missing or the view has another type, and the
    // error message names the field.
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    CheckGoodsErrActivity target = this.target;
    // A second unbind call fails here, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipText = null;
    target.tvDelete = null;
    target.listView = null;
  }
}
