/*
 * Callbacks through which the presenter delivers a page of search results with its last-page flag,
 * or one customer fetched again.
 */
package net.selderix.mcxd.ui.module.customer.search;

import java.util.List;

import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface CustomerSearchView extends BaseView {
    void onCustomerResult(List<Customer> list, boolean last);

    void syncCustomerSuccess(Customer customer);
}
