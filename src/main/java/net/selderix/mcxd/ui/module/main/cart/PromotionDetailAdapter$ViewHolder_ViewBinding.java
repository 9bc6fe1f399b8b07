/*
 * Looks up the four views of one promotion row inside the row's view and stores them in the
 * holder's fields; unbind clears them again. The holder must exist before binding, and each
 * binding can be unbound once.
 */
package net.selderix.mcxd.ui.module.main.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

/**
 * Binds one promotion row: name, price, description and check mark.
 */
public final class PromotionDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets this to null, which marks the binding as spent.
   */
  private PromotionDetailAdapter.ViewHolder target;

  @UiThread
  public PromotionDetailAdapter$ViewHolder_ViewBinding(PromotionDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, so a
    // layout change shows up at bind time rather than at first use.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'des'", TextView.class);
    target.checkImageView = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'checkImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromotionDetailAdapter.ViewHolder target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.price = null;
    target.des = null;
    target.checkImageView = null;
  }
}
