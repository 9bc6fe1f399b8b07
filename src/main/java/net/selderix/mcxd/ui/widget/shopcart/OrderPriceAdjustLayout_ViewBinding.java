/*
 * Binds the eight child views of an OrderPriceAdjustLayout to its fields by id and clears them on
 * unbind.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wansir.lib.ui.widget.IconTextView;

import net.selderix.mcxd.R;

public final class OrderPriceAdjustLayout_ViewBinding implements Unbinder {
  private OrderPriceAdjustLayout target;

  @UiThread
  public OrderPriceAdjustLayout_ViewBinding(OrderPriceAdjustLayout target) {
    // The one-argument form searches the target's own children.
    this(target, target);
  }

  @UiThread
  public OrderPriceAdjustLayout_ViewBinding(OrderPriceAdjustLayout target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view whose class does not match the requested
    // type throws right here.
    target.container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'container'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.subTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'subTitleTextView'", TextView.class);
    target.priceAdjustWayLayout = Utils.findRequiredViewAsType(source, R.id.layout_price_adjust_way, "field 'priceAdjustWayLayout'", LinearLayout.class);
    // The ids btn_discount_percent and btn_discount_price are read as TextView, so those views
    // must be a TextView or a subclass such as Button.
    target.percentAdjustTextView = Utils.findRequiredViewAsType(source, R.id.btn_discount_percent, "field 'percentAdjustTextView'", TextView.class);
    target.priceAdjustTextView = Utils.findRequiredViewAsType(source, R.id.btn_discount_price, "field 'priceAdjustTextView'", TextView.class);
    target.priceValueTextView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceValueTextView'", TextView.class);
    // The more icon is typed as IconTextView from an outside widget library.
    target.moreIconTextView = Utils.findRequiredViewAsType(source, R.id.icon_more, "field 'moreIconTextView'", IconTextView.class);
  }

  @Override
  public void unbind() {
    OrderPriceAdjustLayout target = this.target;
    // target is nulled before the fields, so a repeated unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTextView = null;
    target.subTitleTextView = null;
    target.priceAdjustWayLayout = null;
    target.percentAdjustTextView = null;
    target.priceAdjustTextView = null;
    target.priceValueTextView = null;
    target.moreIconTextView = null;
  }
}
