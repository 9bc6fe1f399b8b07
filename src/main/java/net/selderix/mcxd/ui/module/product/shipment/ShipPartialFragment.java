/*
 * Delivery tab of the partial shipment screen, built on BasePartialFragment with isShip returning
 * true. It mirrors ReceivePartialFragment, using delivery labels and the opposite sign rule for
 * which quantities may be added.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import android.os.Bundle;

import com.zennelia.multilanguage.manager.LanguageManager;
import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;

import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.gmbase.DataCenterManager;

public class ShipPartialFragment extends BasePartialFragment {
  public static ShipPartialFragment getInstance(boolean isFromSaleOrder) {
    ShipPartialFragment fragment = new ShipPartialFragment();
    Bundle bundle = new Bundle();
    // The flag shares the ORDER_DETAIL key with ReceivePartialFragment, and the base class reads
    // it there.
    bundle.putBoolean("ORDER_DETAIL", isFromSaleOrder);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public boolean isShip() {
    return true;
  }

  @Override public String getTitle() {
    return LanguageManager.getString("order_deliverGoods");
  }

  @Override public void initSubTitle() {
    String inventory = getString(DataManager.getInstance().getPartShipping() ? R.string.stock_store : R.string.item_inventory);
    String hasSend = getString(R.string.order_deliveredShort) + "/";
    // When only_show_remaining_pending is on, the delivered part is dropped, so label1 shows
    // should-deliver/inventory instead of delivered/should-deliver/inventory.
    if (DataCenterManager.INSTANCE.getUserSettingObject().isOpen("only_show_remaining_pending")) hasSend = "";
    label1.setText(hasSend + getString(R.string.should_deliver) + "/" + inventory);
    label2.setText(getString(R.string.order_deliveredThisTime));
  }

  @Override
  public boolean issShouldAdd(BigDecimal quantity) {
    // The rule is the reverse of ReceivePartialFragment's. A sale order accepts a positive
    // quantity and a non-sale order a negative one, so -2 qualifies on a purchase order and +2
    // does not.
    if (isSaleOrder && BigDecimalUtils.moreThanZero(quantity)) //销售订单：调整数量大于0 才能添加
      return true;
    return !isSaleOrder && BigDecimalUtils.lessThanZero(quantity);//采购订单退货：调整数量小于0 才能添加
  }
}
