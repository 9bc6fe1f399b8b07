/*
 * Holds one row holder from construction until unbind: the constructor fills its tv field from the
 * row view, and unbind empties that field again, so a holder is bound once and released once.
 */
package net.selderix.mcxd.ui.module.cart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds the row's text; findRequiredViewAsType throws if R.id.text is missing or not a TextView.
 */
public final class FullReductionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FullReductionAdapter.ViewHolder target;

  @UiThread
  public FullReductionAdapter$ViewHolder_ViewBinding(FullReductionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.text, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FullReductionAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
