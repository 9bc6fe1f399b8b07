package net.selderix.mcxd.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds the three row views of AttributeDialog.ViewHolder by id.
 */
public class AttributeDialog$ViewHolder_ViewBinding implements Unbinder {
  private AttributeDialog.ViewHolder target;

  @UiThread
  public AttributeDialog$ViewHolder_ViewBinding(AttributeDialog.ViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, throws at bind time instead of leaving a null
    // field.
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemChecked = Utils.findRequiredViewAsType(source, R.id.item_checked, "field 'itemChecked'", ImageView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeDialog.ViewHolder target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the holder no longer keeps the row views alive.
    target.itemTitle = null;
    target.itemChecked = null;
    target.itemLayout = null;
  }
}
