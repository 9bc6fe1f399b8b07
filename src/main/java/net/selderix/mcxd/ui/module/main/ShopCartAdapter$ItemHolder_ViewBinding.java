/*
 * Connects an ItemHolder to the views of one cart-line row and later releases them. The
 * constructor finds each widget in the source view by its resource id and stores it in the
 * matching holder field, cast to the stated widget class; remarkLine is kept as a plain View. The
 * holder is remembered so unbind() can null every field again and drop the references to the row's
 * views. unbind() may run only once per binding: the first call clears the stored holder, and any
 * later call throws IllegalStateException.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.FormView;

public class ShopCartAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind() sets this back to null, which is how a repeated
   * unbind is detected.
   */
  private ShopCartAdapter.ItemHolder target;

  @UiThread
  public ShopCartAdapter$ItemHolder_ViewBinding(ShopCartAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view is not of the given
    // class, ButterKnife throws with the quoted field description in the message, so the layout
    // and the holder fields must stay in step.
    target.pullDiscount = Utils.findRequiredViewAsType(source, R.id.pull_discount, "field 'pullDiscount'", TextView.class);
    target.pullPrice = Utils.findRequiredViewAsType(source, R.id.pull_price, "field 'pullPrice'", TextView.class);
    target.pullPacket = Utils.findRequiredViewAsType(source, R.id.pull_packet, "field 'pullPacket'", TextView.class);
    target.pullRemove = Utils.findRequiredViewAsType(source, R.id.pull_remove, "field 'pullRemove'", TextView.class);
    target.swipeWrapper = Utils.findRequiredViewAsType(source, R.id.swipe_wrapper, "field 'swipeWrapper'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.packetLayout = Utils.findRequiredViewAsType(source, R.id.unused_1, "field 'packetLayout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_price_total, "field 'tvPriceTotal'", TextView.class);
    target.tvSubtotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_subtotal_price, "field 'tvSubtotalPrice'", TextView.class);
    target.imgPromotion = Utils.findRequiredViewAsType(source, R.id.promotion_img, "field 'imgPromotion'", ImageView.class);
    target.imgDiscount = Utils.findRequiredViewAsType(source, R.id.discount_img, "field 'imgDiscount'", ImageView.class);
    target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", FormView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    // No cast is needed because remarkLine is declared as View; the adapter only switches it
    // between visible and gone.
    target.remarkLine = Utils.findRequiredView(source, R.id.remark_line, "field 'remarkLine'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.zeroStockTextView = Utils.findRequiredViewAsType(source, R.id.tv_flag_zero_stock, "field 'zeroStockTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartAdapter.ItemHolder target = this.target;
    // The stored holder is read and cleared before any field is touched, so a second call sees
    // null and fails at once instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be collected even while the holder object itself is
    // still referenced.
    target.pullDiscount = null;
    target.pullPrice = null;
    target.pullPacket = null;
    target.pullRemove = null;
    target.swipeWrapper = null;
    target.tvNumber = null;
    target.tvUnit = null;
    target.tvPacket = null;
    target.packetLayout = null;
    target.image = null;
    target.tvColorName = null;
    target.tvPrice = null;
    target.tvPriceTotal = null;
    target.tvSubtotalPrice = null;
    target.imgPromotion = null;
    target.imgDiscount = null;
    target.btnNum = null;
    target.sizeLayout = null;
    target.remark = null;
    target.remarkLine = null;
    target.swipeLayout = null;
    target.zeroStockTextView = null;
  }
}
