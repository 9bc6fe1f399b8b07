/*
 * Builds the checkout configuration for editing an order, drawing on two sources. The order type,
 * customer and aggregate pay flag come from the shopping cart's current order. The total, wiped
 * amount and order id come from the stored order detail.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashConfig;
import net.selderix.mcxd.ui.module.pay.cash.CashType;

public class EditOrderStrategy extends BaseCashStrategy {

    public EditOrderStrategy(CashActivity activity) {
        super(activity);
    }

    @Override
    public CashConfig getCashConfig() {
        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
        // Same rule as order checkout: regular and retail orders, or advance orders whose cart
        // customer is not a supplier.
        boolean shouldShowAggregatePayWidget = Shopcart.getInstance().current().isDefaultOrder() //常规单
                || Shopcart.getInstance().current().isRetailOrder() //零售单
                || (Shopcart.getInstance().current().isAdvanceOrder()
                && !Shopcart.getInstance().customer().isSupplier());

        return CashConfig.newBuilder().setWipeZeroEnable(true)
                .setMergePayEnable(true)
                .setOrderType(Shopcart.getInstance().current().getType())
                .setAggregatePayEnable(shouldShowAggregatePayWidget)
                .setCustomer(Shopcart.getInstance().customer())
                .setTotalPrice(orderDetail.getTotalPrice())
                .setSwipePrice(orderDetail.getFree())
                .setFlowBelongStaffId(Shopcart.getInstance().getDefaultFlowStaffId())
                .setFlowBelongStaffName(Shopcart.getInstance().getDefaultFlowStaffName())
                .setOrderId(orderDetail.getId())
                .build();
    }

    @Override
    public CashType getCashType() {
        return CashType.EditOrder;
    }

}
