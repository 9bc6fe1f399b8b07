/*
 * Binds the header row's single text view, id text, into a PromotionPriceAdapter.TextHolder and
 * clears it again on unbind.
 */
package net.selderix.mcxd.ui.module.pay.placeorder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class PromotionPriceAdapter$TextHolder_ViewBinding implements Unbinder {
  private PromotionPriceAdapter.TextHolder target;

  @UiThread
  public PromotionPriceAdapter$TextHolder_ViewBinding(PromotionPriceAdapter.TextHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionPriceAdapter.TextHolder target = this.target;
    // The first unbind nulls target, so a second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
