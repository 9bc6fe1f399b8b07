/*
 * Callbacks through which PartialShipmentPresenter hands results to the partial shipment screen.
 * In the presenter, onPrintSuccess also follows ERR_PRINT replies, and onPrintFailed follows only
 * ERR_CONNECTION_PRINT failures.
 */
package net.selderix.mcxd.ui.module.product.shipment;

import java.util.List;

import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.Shop;
import net.selderix.mcxd.bean.response.PrintResponse;
import net.selderix.mcxd.bean.response.PrinterListResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface PartialShipmentView extends BaseView {

  void onPrintSuccess(String shippingId, String printRule, PrintResponse.Result result);

  void getShopList(List<Shop> shops);

  void startUpSyncSuccess();

  void onSyncSuccess(OrderDetail result);

  void onPrintersResult(PrinterListResponse response);

  void onPrintFailed();
}
