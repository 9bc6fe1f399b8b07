/*
 * Supplies a checkout screen with its configuration and with the checkout type it represents.
 */
package net.selderix.mcxd.ui.module.pay.cash.strategy;

import net.selderix.mcxd.ui.module.pay.cash.CashConfig;
import net.selderix.mcxd.ui.module.pay.cash.CashType;

/**
 * 收银配置策略
 */
public interface ICashStrategy {

    CashConfig getCashConfig();

    CashType getCashType();
}
