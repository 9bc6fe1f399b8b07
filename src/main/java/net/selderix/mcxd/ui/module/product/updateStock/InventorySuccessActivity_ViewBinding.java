/*
 * Binds the twelve views of the inventory result screen into the activity and releases them on
 * unbind. They cover a title, counted and uncounted totals, entered and returned quantity and
 * price texts, two description layouts, and print, history and next buttons. The lookups run once
 * at construction; unbind clears every field and allows only one call.
 */
package net.selderix.mcxd.ui.module.product.updateStock;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public final class InventorySuccessActivity_ViewBinding implements Unbinder {
  private InventorySuccessActivity target;

  @UiThread
  public InventorySuccessActivity_ViewBinding(InventorySuccessActivity target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InventorySuccessActivity_ViewBinding(InventorySuccessActivity target, View source) {
    this.target = target;

    // Any missing id or wrong view type fails here with an exception naming the field, before the
    // activity can use a half-bound screen.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvCountedNum = Utils.findRequiredViewAsType(source, R.id.tv_counted_num, "field 'tvCountedNum'", TextView.class);
    target.tvUnCountedNum = Utils.findRequiredViewAsType(source, R.id.tv_uncounted_num, "field 'tvUnCountedNum'", TextView.class);
    target.tvEnterQuantity = Utils.findRequiredViewAsType(source, R.id.tv_enter_quantity, "field 'tvEnterQuantity'", TextView.class);
    target.tvEnterPrice = Utils.findRequiredViewAsType(source, R.id.tv_enter_price, "field 'tvEnterPrice'", TextView.class);
    target.tvReturnQuantity = Utils.findRequiredViewAsType(source, R.id.tv_return_quantity, "field 'tvReturnQuantity'", TextView.class);
    target.tvReturnPrice = Utils.findRequiredViewAsType(source, R.id.tv_return_price, "field 'tvReturnPrice'", TextView.class);
    target.descMiddleLayout = Utils.findRequiredViewAsType(source, R.id.desc_middle_layout, "field 'descMiddleLayout'", LinearLayout.class);
    target.descBottomLayout = Utils.findRequiredViewAsType(source, R.id.desc_bottom_layout, "field 'descBottomLayout'", LinearLayout.class);
    // Field names and ids differ for the three buttons, btPrint against btn_print and so on, so
    // both sides must be kept in step when either is renamed.
    target.btPrint = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btPrint'", Button.class);
    target.btHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'btHistory'", Button.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btNext'", Button.class);
  }

  @Override
  public void unbind() {
    InventorySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind hit the check above.
    this.target = null;

    target.title = null;
    target.tvCountedNum = null;
    target.tvUnCountedNum = null;
    target.tvEnterQuantity = null;
    target.tvEnterPrice = null;
    target.tvReturnQuantity = null;
    target.tvReturnPrice = null;
    target.descMiddleLayout = null;
    target.descBottomLayout = null;
    target.btPrint = null;
    target.btHistory = null;
    target.btNext = null;
  }
}
