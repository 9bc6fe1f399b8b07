/*
 * Butter Knife binding for SaleHistoryView: the constructor assigns each of the eleven annotated
 * fields from the row's inflated hierarchy, and unbind clears them all again.
 * ButterKnife.bind(this) in SaleHistoryView creates it with the view as both target and source,
 * which is also what the single-argument constructor does. Only the fields are touched; listeners
 * and visibility set by the row's load methods are left as they are.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class SaleHistoryView_ViewBinding implements Unbinder {
  private SaleHistoryView target;

  @UiThread
  public SaleHistoryView_ViewBinding(SaleHistoryView target) {
    this(target, target);
  }

  @UiThread
  public SaleHistoryView_ViewBinding(SaleHistoryView target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the id is absent from the
    // inflated layout or bound to a view of another type, so the row layout must contain all
    // eleven views.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.transferInfoTextView = Utils.findRequiredViewAsType(source, R.id.tv_transfer_info, "field 'transferInfoTextView'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SaleHistoryView target = this.target;
    // Calling unbind twice throws. The target link is cleared before the fields, so afterwards the
    // binding holds no reference to the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.tvDate = null;
    target.tvPrice = null;
    target.tvQuantity = null;
    target.tvMore = null;
    target.transferInfoTextView = null;
    target.tvRemark = null;
    target.bottomLayout = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
  }
}
