/*
 * Binds each view field of a SkusAdapter.SkuHolder to its view in the inflated row, and later
 * releases those references. The constructor looks up every view by its resource id under the
 * given root and stores it in the holder's matching field. unbind() clears the stored target and
 * sets every one of those fields back to null. The two methods are a pair: unbind() only works
 * once after the constructor has run.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.AutoChangeIconTextView;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;
import net.selderix.mcxd.ui.widget.shopcart.SaleHistoryLayout;

public class SkusAdapter$SkuHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It is non-null from construction until unbind(), which uses
   * null to detect a repeated call.
   */
  private SkusAdapter.SkuHolder target;

  /**
   * Must run on the main thread. Each lookup fails with an exception naming the field if the id is
   * absent under source or the view is not of the requested class, so a layout change that drops
   * or retypes a view shows up when the holder is built, not later as a null field.
   */
  @UiThread
  public SkusAdapter$SkuHolder_ViewBinding(SkusAdapter.SkuHolder target, View source) {
    this.target = target;

    target.swipeClear = Utils.findRequiredViewAsType(source, R.id.swipe_clear, "field 'swipeClear'", TextView.class);
    target.swipeDiscount = Utils.findRequiredViewAsType(source, R.id.swipe_discount, "field 'swipeDiscount'", TextView.class);
    target.swipePrice = Utils.findRequiredViewAsType(source, R.id.swipe_price, "field 'swipePrice'", TextView.class);
    target.swipeWrapper = Utils.findRequiredViewAsType(source, R.id.swipe_wrapper, "field 'swipeWrapper'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.sizeRatioTextView = Utils.findRequiredViewAsType(source, R.id.tv_size_ratio, "field 'sizeRatioTextView'", AppCompatTextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPrePrice = Utils.findRequiredViewAsType(source, R.id.pre_price, "field 'tvPrePrice'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvSalePrice = Utils.findRequiredViewAsType(source, R.id.sale_price, "field 'tvSalePrice'", TextView.class);
    target.btnNum = Utils.findRequiredViewAsType(source, R.id.btn_num, "field 'btnNum'", RelativeLayout.class);
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", AutoChangeIconTextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", AutoChangeIconTextView.class);
    target.imgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'imgPromotion'", ImageView.class);
    target.imgDiscount = Utils.findRequiredViewAsType(source, R.id.img_discount, "field 'imgDiscount'", ImageView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    // This field is typed as a plain View, so the untyped lookup is used and no cast check is
    // made.
    target.remarkLine = Utils.findRequiredView(source, R.id.remark_line, "field 'remarkLine'");
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.saleHistory_layout, "field 'historyLayout'", SaleHistoryLayout.class);
    target.inventoryHistoryLayout = Utils.findRequiredViewAsType(source, R.id.inventoryHistory_layout, "field 'inventoryHistoryLayout'", InventoryHistoryLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.mutableStockContainer = Utils.findRequiredViewAsType(source, R.id.mutable_stock_container, "field 'mutableStockContainer'", LinearLayout.class);
    // A plain View, like remarkLine, so it also uses the untyped lookup.
    target.mutableStockLine = Utils.findRequiredView(source, R.id.mutable_stock_line, "field 'mutableStockLine'");
    target.zeroStockTextView = Utils.findRequiredViewAsType(source, R.id.tv_flag_zero_stock, "field 'zeroStockTextView'", TextView.class);
    target.rfidFindTextView = Utils.findRequiredViewAsType(source, R.id.tv_rfid_find, "field 'rfidFindTextView'", TextView.class);
  }

  /**
   * Subclasses that override this must call through to it, so that every field below still gets
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SkusAdapter.SkuHolder target = this.target;
    // A second call, or a call after the reference was cleared, fails fast here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the holder even
    // if a later step throws.
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views alive after the binding is
    // released.
    target.swipeClear = null;
    target.swipeDiscount = null;
    target.swipePrice = null;
    target.swipeWrapper = null;
    target.tvNumber = null;
    target.tvUnit = null;
    target.tvPacket = null;
    target.tvColorName = null;
    target.sizeRatioTextView = null;
    target.tvStock = null;
    target.tvAttribute = null;
    target.tvTotalPrice = null;
    target.tvPrePrice = null;
    target.tvDiscount = null;
    target.tvSalePrice = null;
    target.btnNum = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.imgPromotion = null;
    target.imgDiscount = null;
    target.remark = null;
    target.remarkLine = null;
    target.historyLayout = null;
    target.inventoryHistoryLayout = null;
    target.swipeLayout = null;
    target.mutableStockContainer = null;
    target.mutableStockLine = null;
    target.zeroStockTextView = null;
    target.rfidFindTextView = null;
  }
}
