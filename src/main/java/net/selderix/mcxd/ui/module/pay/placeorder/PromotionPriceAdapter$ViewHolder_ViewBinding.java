/*
 * Fills the six views of a PromotionPriceAdapter.ViewHolder from a SKU row by id: old and new
 * price, color, attribute, size and the confirm image. Unbind nulls them so the holder no longer
 * points at the row's views. A missing id or a view of another type makes the lookup throw, so the
 * row layout must contain all six.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PromotionPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PromotionPriceAdapter.ViewHolder target;

  @UiThread
  public PromotionPriceAdapter$ViewHolder_ViewBinding(PromotionPriceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvOld = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'tvOld'", TextView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.now_price, "field 'tvNowPrice'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_confirm, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionPriceAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOld = null;
    target.tvColorName = null;
    target.tvAttribute = null;
    target.tvSize = null;
    target.tvNowPrice = null;
    target.img = null;
  }
}
