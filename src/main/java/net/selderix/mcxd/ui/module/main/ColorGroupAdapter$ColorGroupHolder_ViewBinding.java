/*
 * Wires each view field of ColorGroupAdapter.ColorGroupHolder to the view with the matching id
 * inside the row root, and unbind later drops those references. Lookups fail fast: a missing id or
 * a view of the wrong type throws while the holder is being built. A layout change therefore shows
 * up at once rather than as a null field later.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.solriro.common.fresco.widget.FrescoImageView;

import net.selderix.mcxd.R;
import net.selderix.mcxd.ui.widget.shopcart.AutoChangeIconTextView;
import net.selderix.mcxd.ui.widget.shopcart.FormView;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;
import net.selderix.mcxd.ui.widget.shopcart.SaleHistoryLayout;

/**
 * Holds the bound holder until unbind; a null target marks the binding as cleared.
 */
public class ColorGroupAdapter$ColorGroupHolder_ViewBinding implements Unbinder {
  private ColorGroupAdapter.ColorGroupHolder target;

  @UiThread
  public ColorGroupAdapter$ColorGroupHolder_ViewBinding(ColorGroupAdapter.ColorGroupHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted label in its message,
    // when the id is absent or the view is not of the given class. Each id here must exist in the
    // row layout, and each class must match the field type declared in the holder.
    target.packetLayout = Utils.findRequiredViewAsType(source, R.id.unused_1, "field 'packetLayout'", LinearLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPacket = Utils.findRequiredViewAsType(source, R.id.tv_packet, "field 'tvPacket'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", FrescoImageView.class);
    target.tvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'tvColorName'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvStock'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_attribute, "field 'tvAttribute'", TextView.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
    target.btnPacket = Utils.findRequiredViewAsType(source, R.id.btn_packet, "field 'btnPacket'", TextView.class);
    target.rfidFindTextView = Utils.findRequiredViewAsType(source, R.id.tv_rfid_find, "field 'rfidFindTextView'", TextView.class);
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.pull_layout, "field 'pullLayout'", LinearLayout.class);
    // btnNum, remarkLine and mutableStockLine are looked up as plain View, so any view type is
    // accepted for them.
    target.btnNum = Utils.findRequiredView(source, R.id.btn_num, "field 'btnNum'");
    target.btnSub = Utils.findRequiredViewAsType(source, R.id.btn_sub, "field 'btnSub'", AutoChangeIconTextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btnAdd'", AutoChangeIconTextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.sizeLayout = Utils.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", FormView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.remarkLine = Utils.findRequiredView(source, R.id.remark_line, "field 'remarkLine'");
    target.mutableStockContainer = Utils.findRequiredViewAsType(source, R.id.mutable_stock_container, "field 'mutableStockContainer'", LinearLayout.class);
    target.mutableStockLine = Utils.findRequiredView(source, R.id.mutable_stock_line, "field 'mutableStockLine'");
    target.historyLayout = Utils.findRequiredViewAsType(source, R.id.saleHistory_layout, "field 'historyLayout'", SaleHistoryLayout.class);
    target.zeroStockTextView = Utils.findRequiredViewAsType(source, R.id.tv_flag_zero_stock, "field 'zeroStockTextView'", TextView.class);
    target.inventoryHistoryLayout = Utils.findRequiredViewAsType(source, R.id.inventoryHistory_layout, "field 'inventoryHistoryLayout'", InventoryHistoryLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorGroupAdapter.ColorGroupHolder target = this.target;
    // The target is read and cleared before the fields, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset to null here. A view added to the holder needs
    // both a lookup above and a reset here, or the holder keeps a reference to the old row after
    // unbind.
    target.packetLayout = null;
    target.tvNumber = null;
    target.tvUnit = null;
    target.tvPacket = null;
    target.image = null;
    target.tvColorName = null;
    target.tvStock = null;
    target.tvAttribute = null;
    target.btnClear = null;
    target.btnPacket = null;
    target.rfidFindTextView = null;
    target.pullLayout = null;
    target.btnNum = null;
    target.btnSub = null;
    target.btnAdd = null;
    target.swipeLayout = null;
    target.sizeLayout = null;
    target.remark = null;
    target.remarkLine = null;
    target.mutableStockContainer = null;
    target.mutableStockLine = null;
    target.historyLayout = null;
    target.zeroStockTextView = null;
    target.inventoryHistoryLayout = null;
  }
}
