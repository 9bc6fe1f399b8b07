/*
 * Connects an AdvanceOrderAdapter.Holder to the views of one inflated row. The constructor looks
 * up each required view in the source by id and type, and stores it in the holder's matching
 * field. unbind later sets those fields back to null. The binding keeps a reference to the holder
 * it filled so that unbind can reach it.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class AdvanceOrderAdapter$Holder_ViewBinding implements Unbinder {
  private AdvanceOrderAdapter.Holder target;

  @UiThread
  public AdvanceOrderAdapter$Holder_ViewBinding(AdvanceOrderAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row layout or the view has a different type,
    // and the quoted field name is used in that error.
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress2'", ProgressBar.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.advanceMark = Utils.findRequiredViewAsType(source, R.id.advance_mark, "field 'advanceMark'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.item_detail, "field 'ivDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceOrderAdapter.Holder target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress2 = null;
    target.tvOrderId = null;
    target.advanceMark = null;
    target.tvTime = null;
    target.layout1 = null;
    target.tvCustomerName = null;
    target.tvNumber = null;
    target.ivDetail = null;
  }
}
