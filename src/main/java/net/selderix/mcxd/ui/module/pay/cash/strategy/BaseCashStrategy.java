/*
 * Shared base for checkout configuration strategies, giving each subclass the checkout activity it
 * was built with.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import net.selderix.mcxd.ui.module.pay.cash.CashActivity;

public abstract class BaseCashStrategy implements ICashStrategy {
    protected CashActivity activity;

    public BaseCashStrategy(CashActivity activity) {
        this.activity = activity;
    }
}
