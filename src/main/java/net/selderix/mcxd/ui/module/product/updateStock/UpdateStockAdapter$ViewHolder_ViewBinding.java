/*
 * Fills the five text views of an UpdateStockAdapter row, covering item ref, color, size and stock
 * before and after, from its row view and nulls them on unbind. The ids must exist in
 * item_update_stock_show_list, the layout UpdateStockAdapter uses for type 1 rows.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class UpdateStockAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UpdateStockAdapter.ViewHolder target;

  @UiThread
  public UpdateStockAdapter$ViewHolder_ViewBinding(UpdateStockAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not a TextView, so a layout
    // mismatch shows as soon as the row is bound.
    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", TextView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvSizeName = Utils.findRequiredViewAsType(source, R.id.tv_size_name, "field 'tvSizeName'", TextView.class);
    target.tvBeforeStock = Utils.findRequiredViewAsType(source, R.id.tv_before_stock, "field 'tvBeforeStock'", TextView.class);
    target.tvAfterStock = Utils.findRequiredViewAsType(source, R.id.tv_after_stock, "field 'tvAfterStock'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateStockAdapter.ViewHolder target = this.target;
    // Only one unbind is allowed per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemRef = null;
    target.tvColorName = null;
    target.tvSizeName = null;
    target.tvBeforeStock = null;
    target.tvAfterStock = null;
  }
}
