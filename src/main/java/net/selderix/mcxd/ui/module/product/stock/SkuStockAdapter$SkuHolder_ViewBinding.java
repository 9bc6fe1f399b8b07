/*
 * Fills the four text views of a SkuStockAdapter row holder from its item view, and nulls them on
 * unbind. The holder's constructor reaches this through ButterKnife.bind, so each id must exist in
 * item_sku_stock_list.
 */
package net.selderix.mcxd.ui.module.product.stock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class SkuStockAdapter$SkuHolder_ViewBinding implements Unbinder {
  private SkuStockAdapter.SkuHolder target;

  @UiThread
  public SkuStockAdapter$SkuHolder_ViewBinding(SkuStockAdapter.SkuHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is absent or the view is not a TextView, so
    // a layout change surfaces as soon as a holder is created.
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkuStockAdapter.SkuHolder target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumber = null;
    target.tvPacket = null;
    target.tvColorName = null;
    target.tvStock = null;
  }
}
