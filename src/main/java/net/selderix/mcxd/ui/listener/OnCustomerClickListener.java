/*
 * Callback raised with the Customer that the user clicked.
 */
package net.selderix.mcxd.ui.listener;

import net.selderix.mcxd.dao.Customer;

public interface OnCustomerClickListener {

    /**
     * 点击了会员
     * @param customer
     */
    void onCustomerClick(Customer customer);
}
