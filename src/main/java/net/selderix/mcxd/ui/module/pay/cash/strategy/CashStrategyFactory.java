/*
 * Maps a checkout type to a new strategy instance, giving edit checkout, order checkout and edit
 * order each their own class.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashType;

public class CashStrategyFactory {

    public static ICashStrategy generateStrategy(CashActivity activity, CashType type) {
        switch (type) {
            case EditCash:
                return new EditCashStrategy(activity);
            case OrderCash:
                return new CashStrategy(activity);
            case EditOrder:
                return new EditOrderStrategy(activity);
            default:
                // Any other type constant throws here; a null type fails earlier, in the switch
                // itself.
                throw new IllegalArgumentException("unknown cash type");
        }
    }

}
