/*
 * Binds the three views of a barcode row into BarCodeAdapter.ViewHolder and clears them again. The
 * constructor looks each view up by id and casts it; unbind nulls the fields and throws if the
 * bindings were already cleared.
 */
package net.selderix.mcxd.ui.module.product.create;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.TextWatcherEditText;

public class BarCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BarCodeAdapter.ViewHolder target;

  @UiThread
  public BarCodeAdapter$ViewHolder_ViewBinding(BarCodeAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or the view is of
    // another type.
    target.barcode = Utils.findRequiredViewAsType(source, R.id.barcode, "field 'barcode'", TextWatcherEditText.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.size, "field 'size'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'linearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BarCodeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barcode = null;
    target.size = null;
    target.linearLayout = null;
  }
}
