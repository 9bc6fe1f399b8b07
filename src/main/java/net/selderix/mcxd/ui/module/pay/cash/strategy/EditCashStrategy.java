/*
 * Builds the checkout configuration for an existing order loaded from the stored order detail.
 * Order type, customer, total, wiped amount and order id all come from that detail. Only the flow
 * staff defaults come from the shopping cart.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashConfig;
import net.selderix.mcxd.ui.module.pay.cash.CashType;

public class EditCashStrategy extends BaseCashStrategy {

    public EditCashStrategy(CashActivity activity) {
        super(activity);
    }

    @Override
    public CashConfig getCashConfig() {
        OrderDetail orderDetail = MMKVHelper.INSTANCE.getOrderDetail();
        //常规单, 零售单,排除供货商进货单
        boolean shouldShowAggregatePayWidget = orderDetail.getType() == 1 //常规单
                || orderDetail.getType() == 20 //零售单
                || (orderDetail.getType() == 6 && !orderDetail.getCustomer().isSupplier());

        return CashConfig.newBuilder()
                .setWipeZeroEnable(true)
                .setMergePayEnable(true)
                .setOrderType(orderDetail.getType())
                .setAggregatePayEnable(shouldShowAggregatePayWidget)
                .setCustomer(orderDetail.getCustomer())
                .setTotalPrice(orderDetail.getTotalPrice())
                .setSwipePrice(orderDetail.getFree())
                .setFlowBelongStaffId(Shopcart.getInstance().getDefaultFlowStaffId())
                .setFlowBelongStaffName(Shopcart.getInstance().getDefaultFlowStaffName())
                .setOrderId(orderDetail.getId())
                .build();

    }

    @Override
    public CashType getCashType() {
        return CashType.EditCash;
    }

}
