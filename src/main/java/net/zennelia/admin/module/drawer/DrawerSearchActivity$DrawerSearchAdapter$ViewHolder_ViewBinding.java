/*
 * Fills the three view fields of a DrawerSearchAdapter ViewHolder from its item view and clears
 * them again in unbind. The constructor must run first, and unbind succeeds only once: it nulls
 * target, so a second call throws IllegalStateException.
 */
package net.zennelia.admin.module.drawer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

// Class name must stay as is: ButterKnife resolves it by name at runtime.
public final class DrawerSearchActivity$DrawerSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DrawerSearchActivity.DrawerSearchAdapter.ViewHolder target;

  @UiThread
  public DrawerSearchActivity$DrawerSearchAdapter$ViewHolder_ViewBinding(DrawerSearchActivity.DrawerSearchAdapter.ViewHolder target, View view) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type, so a layout mismatch shows up when the row is bound.
    target.mTextView = Utils.findRequiredViewAsType(view, R.id.text, "field 'mTextView'", TextView.class);
    target.multipleLayout = Utils.findRequiredViewAsType(view, net.selderix.mcxd.R.id.multiple_layout, "field 'multipleLayout'", LinearLayout.class);
    target.cbMultiple = Utils.findRequiredViewAsType(view, net.selderix.mcxd.R.id.cb_multiple, "field 'cbMultiple'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DrawerSearchActivity.DrawerSearchAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropped before the fields are nulled, so the holder is not referenced from here once unbind
    // returns.
    this.target = null;

    target.mTextView = null;
    target.multipleLayout = null;
    target.cbMultiple = null;
  }
}
