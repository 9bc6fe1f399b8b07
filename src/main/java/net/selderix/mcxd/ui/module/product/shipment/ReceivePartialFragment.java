/*
 * Receiving tab of the partial shipment screen, built on BasePartialFragment with isShip returning
 * false. It sets receive-specific labels and decides which adjusted quantities may be added.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.os.Bundle;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;

public class ReceivePartialFragment extends BasePartialFragment {
  public static ReceivePartialFragment getInstance(boolean isFromPurchase) {
    ReceivePartialFragment fragment = new ReceivePartialFragment();
    Bundle bundle = new Bundle();
    // The flag is stored under ORDER_DETAIL, the same key ShipPartialFragment uses for its own
    // flag.
    bundle.putBoolean("ORDER_DETAIL", isFromPurchase);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public boolean isShip() {
    return false;
  }

  @Override public String getTitle() {
    return LanguageManager.getString("order_receiveGoods");
  }

  @Override public void initSubTitle() {
    String inventory = getString(DataManager.getInstance().getPartShipping() ? R.string.stock_store : R.string.item_inventory);
    String hasSend = getString(R.string.order_received) + "/";
    // When only_show_remaining_pending is on, the received part is dropped, so label1 shows
    // should-receive/inventory instead of received/should-receive/inventory.
    if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("only_show_remaining_pending")) hasSend = "";
    label1.setText(hasSend + getString(R.string.should_receive) + "/" + inventory);
    label2.setText(getString(R.string.order_receivedThisTime));
  }

  @Override
  public boolean issShouldAdd(BigDecimal quantity) {
    // Returns true for a positive quantity on a non-sale order, or a negative one on a sale order.
    // For example, +3 qualifies on a purchase order, but -3 does not.
    if (!isSaleOrder && BigDecimalUtils.moreThanZero(quantity)) //采购订单：调整数量大于0 才能添加
      return true;
    return isSaleOrder && BigDecimalUtils.lessThanZero(quantity);//销售订单退货：调整数量小于0 才能添加
  }
}
