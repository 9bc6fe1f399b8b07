/*
 * Looks up the tip text, total price, continue button and pinned list in the activity's view tree
 * by id and assigns them to its fields; unbind nulls them again. The one-argument constructor
 * searches from the window's decor view, so the content view must already be set. A missing id or
 * wrong view type throws.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.PinnedSectionListView;

public class PromotionPriceChangeActivity_ViewBinding implements Unbinder {
  private PromotionPriceChangeActivity target;

  @UiThread
  public PromotionPriceChangeActivity_ViewBinding(PromotionPriceChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionPriceChangeActivity_ViewBinding(PromotionPriceChangeActivity target, View source) {
    this.target = target;

    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text, "field 'tipText'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvPrice'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", PinnedSectionListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionPriceChangeActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipText = null;
    target.tvPrice = null;
    target.tvContinue = null;
    target.listView = null;
  }
}
