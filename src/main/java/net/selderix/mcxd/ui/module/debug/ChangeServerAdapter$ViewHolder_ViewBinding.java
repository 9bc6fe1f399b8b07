/*
 * Butter Knife binding for one adapter row that fills the holder's title and check-mark views from
 * the row view and clears them on unbind. Each row holder gets its own instance.
 */
package net.selderix.mcxd.ui.module.debug;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ChangeServerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChangeServerAdapter.ViewHolder target;

  @UiThread
  public ChangeServerAdapter$ViewHolder_ViewBinding(ChangeServerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both views are required lookups, so the row layout must contain item_title and item_checked
    // or binding the holder fails.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemChecked = Utils.findRequiredViewAsType(source, R.id.item_checked, "field 'itemChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeServerAdapter.ViewHolder target = this.target;
    // target is nulled first, so calling unbind again throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTitle = null;
    target.itemChecked = null;
  }
}
