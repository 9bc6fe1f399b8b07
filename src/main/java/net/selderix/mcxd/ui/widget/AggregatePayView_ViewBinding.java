/*
 * Binds the five view fields of an AggregatePayView to children found by id under a source view,
 * and nulls them again on unbind. Each lookup is required, so the layout must already be inflated
 * into the source.
 */
package net.selderix.mcxd.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class AggregatePayView_ViewBinding implements Unbinder {
  private AggregatePayView target;

  @UiThread
  public AggregatePayView_ViewBinding(AggregatePayView target) {
    // The view is its own source because its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public AggregatePayView_ViewBinding(AggregatePayView target, View source) {
    this.target = target;

    // A lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type, so the layout must keep all five ids.
    target.layoutAggregate = Utils.findRequiredViewAsType(source, R.id.layout_aggregate, "field 'layoutAggregate'", RelativeLayout.class);
    target.tvAggregatePrice = Utils.findRequiredViewAsType(source, R.id.tv_aggregate_price, "field 'tvAggregatePrice'", TextView.class);
    target.alipayImageView = Utils.findRequiredViewAsType(source, R.id.aggregate_pay_alipay, "field 'alipayImageView'", ImageView.class);
    target.wechatImageView = Utils.findRequiredViewAsType(source, R.id.aggregate_pay_wechat, "field 'wechatImageView'", ImageView.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AggregatePayView target = this.target;
    // A second unbind throws here because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAggregate = null;
    target.tvAggregatePrice = null;
    target.alipayImageView = null;
    target.wechatImageView = null;
    target.btnRefund = null;
  }
}
