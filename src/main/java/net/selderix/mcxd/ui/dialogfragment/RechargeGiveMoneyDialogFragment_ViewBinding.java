/*
 * Binds the recycler view and the text view from source to fields of
 * RechargeGiveMoneyDialogFragment, and unbind nulls both. A missing or mistyped view makes the
 * constructor throw.
 */
package net.selderix.mcxd.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class RechargeGiveMoneyDialogFragment_ViewBinding implements Unbinder {
  private RechargeGiveMoneyDialogFragment target;

  @UiThread
  public RechargeGiveMoneyDialogFragment_ViewBinding(RechargeGiveMoneyDialogFragment target,
      View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.noneTextView = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'noneTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeGiveMoneyDialogFragment target = this.target;
    // The null target marks bindings that were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.noneTextView = null;
  }
}
