/*
 * Contract through which a basic-info form hands out its entered name, phone and built
 * CustomerInfo, and takes a Customer.
 */
package net.selderix.mcxd.ui.module.customer;

import net.selderix.mcxd.bean.CustomerInfo;
import net.selderix.mcxd.dao.Customer;

public interface OnBasicInformationUpdate {
    CustomerInfo getCustomerInfo();

    String getName();

    String getPhone();

    void setCustomerInfo(Customer customer);
}
