/*
 * Results the checkout presenter reports: order placed, customer refreshed, or debt limit refused.
 */
package net.selderix.mcxd.ui.module.checkout;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface CheckoutView extends BaseView {
  void onSuccess(String docId);

    void onSyncCustomerSuccess();

    void onPlaceOrderCustomerDebtLimit();
}
