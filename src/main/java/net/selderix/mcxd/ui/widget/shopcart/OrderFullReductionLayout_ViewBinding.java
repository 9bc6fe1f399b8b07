/*
 * Fills the four view fields of an OrderFullReductionLayout from its view tree by id and clears
 * them on unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public final class OrderFullReductionLayout_ViewBinding implements Unbinder {
  private OrderFullReductionLayout target;

  @UiThread
  public OrderFullReductionLayout_ViewBinding(OrderFullReductionLayout target) {
    // Delegates with the target as its own source view.
    this(target, target);
  }

  @UiThread
  public OrderFullReductionLayout_ViewBinding(OrderFullReductionLayout target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTextView'", TextView.class);
    target.priceValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceValueTextView'", TextView.class);
    target.moreIconTextView = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'moreIconTextView'", IconTextView.class);
  }

  @Override
  public void unbind() {
    OrderFullReductionLayout target = this.target;
    // Only the first unbind clears the fields, because target is nulled first and any later call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.subTitleTextView = null;
    target.priceValueTextView = null;
    target.moreIconTextView = null;
  }
}
