/*
 * Looks up each view field of an OrdersAdapter.Holder in an inflated row by resource id, and
 * clears those fields again on unbind. The constructor stores the holder as target and fills all
 * thirty fields with Utils.findRequiredViewAsType. That call fails when an id is absent or the
 * view has another type, and names the field in its message. unbind clears target before the
 * fields, so it can run only once per binding.
 */
package net.selderix.mcxd.ui.module.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.selderix.mcxd.R;

public class OrdersAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind, where it doubles as the
   * "already cleared" marker.
   */
  private OrdersAdapter.Holder target;

  /**
   * Reached through ButterKnife.bind in the Holder constructor, with source being the row's
   * itemView; must run on the UI thread as annotated.
   */
  @UiThread
  public OrdersAdapter$Holder_ViewBinding(OrdersAdapter.Holder target, View source) {
    this.target = target;

    // Every lookup below is a required one: the row layout must contain each id with a matching
    // view class, or binding the row throws at creation time rather than at first use.
    target.progress1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'progress1'", ProgressBar.class);
    target.progress2 = Utils.findRequiredViewAsType(source, R.id.progress_2, "field 'progress2'", ProgressBar.class);
    target.layout0 = Utils.findRequiredViewAsType(source, R.id.layout_0, "field 'layout0'", LinearLayout.class);
    target.leftDesLayout = Utils.findRequiredViewAsType(source, R.id.layout_des_left, "field 'leftDesLayout'", LinearLayout.class);
    target.transferOrderSummaryLayout = Utils.findRequiredViewAsType(source, R.id.layout_transfer_order_summary, "field 'transferOrderSummaryLayout'", LinearLayout.class);
    target.shopOutTextView = Utils.findRequiredViewAsType(source, R.id.tv_shop_out, "field 'shopOutTextView'", TextView.class);
    target.shopInTextView = Utils.findRequiredViewAsType(source, R.id.tv_shop_in, "field 'shopInTextView'", TextView.class);
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.timeoutMark = Utils.findRequiredViewAsType(source, R.id.timeout_mark, "field 'timeoutMark'", TextView.class);
    target.lockMark = Utils.findRequiredViewAsType(source, R.id.lock_mark, "field 'lockMark'", TextView.class);
    target.tvTransferMark = Utils.findRequiredViewAsType(source, R.id.tv_transfer_mark, "field 'tvTransferMark'", TextView.class);
    target.warehouseSendToStore = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_send_to_store, "field 'warehouseSendToStore'", TextView.class);
    target.warehouseSendToMultiStore = Utils.findRequiredViewAsType(source, R.id.tv_warehouse_send_to_multi_store, "field 'warehouseSendToMultiStore'", TextView.class);
    target.reserveMark = Utils.findRequiredViewAsType(source, R.id.reserve_mark, "field 'reserveMark'", TextView.class);
    target.advanceMark = Utils.findRequiredViewAsType(source, R.id.advance_mark, "field 'advanceMark'", TextView.class);
    target.inventoryMark = Utils.findRequiredViewAsType(source, R.id.inventory_mark, "field 'inventoryMark'", TextView.class);
    target.tvDeclaration = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'tvDeclaration'", TextView.class);
    target.advanceComplete = Utils.findRequiredViewAsType(source, R.id.advance_complete, "field 'advanceComplete'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", LinearLayout.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.ivShipment = Utils.findRequiredViewAsType(source, R.id.shipment, "field 'ivShipment'", ImageView.class);
    target.invoicePrintMark = Utils.findRequiredViewAsType(source, R.id.img_invoice_print, "field 'invoicePrintMark'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.taxImg = Utils.findRequiredViewAsType(source, R.id.tax_img, "field 'taxImg'", ImageView.class);
    target.ivAttachment = Utils.findRequiredViewAsType(source, R.id.attachment_mark, "field 'ivAttachment'", ImageView.class);
    target.fromImg = Utils.findRequiredViewAsType(source, R.id.img_from, "field 'fromImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.Holder target = this.target;
    // A second unbind call lands here because target was nulled by the first, so double unbinding
    // fails loudly instead of silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field loop so the binding drops its own reference to the holder even
    // while the fields are being reset.
    this.target = null;

    // Nulling every field releases the holder's references to the row views; any later use of
    // these fields through the holder throws NullPointerException.
    target.progress1 = null;
    target.progress2 = null;
    target.layout0 = null;
    target.leftDesLayout = null;
    target.transferOrderSummaryLayout = null;
    target.shopOutTextView = null;
    target.shopInTextView = null;
    target.tvOrderId = null;
    target.timeoutMark = null;
    target.lockMark = null;
    target.tvTransferMark = null;
    target.warehouseSendToStore = null;
    target.warehouseSendToMultiStore = null;
    target.reserveMark = null;
    target.advanceMark = null;
    target.inventoryMark = null;
    target.tvDeclaration = null;
    target.advanceComplete = null;
    target.tvTime = null;
    target.layout1 = null;
    target.tvCustomerName = null;
    target.tvNumber = null;
    target.tvTotalPrice = null;
    target.ivShipment = null;
    target.invoicePrintMark = null;
    target.tvAddress = null;
    target.tvRemark = null;
    target.taxImg = null;
    target.ivAttachment = null;
    target.fromImg = null;
  }
}
