/*
 * Builds the checkout configuration for the order currently in the shared shopping cart. Every
 * value is read from the cart singleton when getCashConfig runs, so the config reflects the cart
 * at that moment.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import android.text.TextUtils;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;

import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashConfig;
import net.selderix.mcxd.ui.module.pay.cash.CashType;

public class CashStrategy extends BaseCashStrategy {

    public CashStrategy(CashActivity activity) {
        super(activity);
    }

    @Override
    public CashConfig getCashConfig() {
        BigDecimal wipePrice = Shopcart.getInstance().getToZeroPrice();
        // Total due is the cart's final total minus the wiped-off amount, so 100.00 with 0.50
        // wiped gives 99.50. The wiped amount is also passed on separately.
        final BigDecimal totalPrice = BigDecimalUtils.safeSubtract(Shopcart.getInstance().getTotalPriceFinal(), wipePrice);
        // Aggregate pay is offered for regular and retail orders, and for advance orders unless
        // the customer is a supplier.
        boolean shouldShowAggregatePayWidget = Shopcart.getInstance().current().isDefaultOrder() //常规单
                || Shopcart.getInstance().current().isRetailOrder() //零售单
                || (Shopcart.getInstance().current().isAdvanceOrder()&& !Shopcart.getInstance().customer().isSupplier());

        // The order's own flow staff id and name take priority. Each one falls back to the cart
        // default separately when it is null or empty.
        String flowBelongStaffId = TextUtils.isEmpty(Shopcart.getInstance().current().getFlowStaffId())
                ? Shopcart.getInstance().getDefaultFlowStaffId()
                : Shopcart.getInstance().current().getFlowStaffId() ;
        String flowBelongStaffName = TextUtils.isEmpty(Shopcart.getInstance().current().getFlowStaffName())
                ? Shopcart.getInstance().getDefaultFlowStaffName()
                : Shopcart.getInstance().current().getFlowStaffName();

        return CashConfig.newBuilder().setWipeZeroEnable(true)
                .setMergePayEnable(true)
                .setOrderType(Shopcart.getInstance().current().getType())
                .setAggregatePayEnable(shouldShowAggregatePayWidget)
                .setCustomer(Shopcart.getInstance().customer())
                .setTotalPrice(totalPrice)
                .setSwipePrice(wipePrice)
                .setFlowBelongStaffId(flowBelongStaffId)
                .setFlowBelongStaffName(flowBelongStaffName)
                .setOrderId(null)
                .build();
    }

    @Override
    public CashType getCashType() {
        return CashType.OrderCash;
    }

}
