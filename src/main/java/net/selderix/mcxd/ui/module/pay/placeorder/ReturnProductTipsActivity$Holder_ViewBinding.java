/*
 * Fills a ReturnProductTipsActivity.Holder's three text views from a row view by id: item
 * reference, color name and reason text. Unbind nulls them so the holder drops the row's views. A
 * missing id or a view of another type makes the lookup throw.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class ReturnProductTipsActivity$Holder_ViewBinding implements Unbinder {
  private ReturnProductTipsActivity.Holder target;

  @UiThread
  public ReturnProductTipsActivity$Holder_ViewBinding(ReturnProductTipsActivity.Holder target,
      View source) {
    this.target = target;

    target.tvItemRef = Utils.findRequiredViewAsType(source, R.id.tv_item_ref, "field 'tvItemRef'", TextView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnProductTipsActivity.Holder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemRef = null;
    target.tvColorName = null;
    target.tvInfo = null;
  }
}
