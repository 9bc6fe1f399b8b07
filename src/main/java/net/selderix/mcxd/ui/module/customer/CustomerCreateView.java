/*
 * Callbacks through which CustomerCreatePresenter reports create, edit, fetch and company-lookup
 * results to the screen, including a duplicate-phone outcome flagged by whether it was an edit.
 */
package net.selderix.mcxd.ui.module.customer;

import net.selderix.mcxd.bean.MicroCompany;
import net.selderix.mcxd.bean.MicroCompanyResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface CustomerCreateView extends BaseView {
    void onCustomerCreateSuccess(Customer client);

    void onGetCustomerSuccess(Customer customer);

    void querySuccess(MicroCompany company);

    void checkVatSuccess(MicroCompanyResponse microCompanyResponse);

    void queryFailed(String error);

    void onCustomerCreatePhoneDuplicated(boolean isEdit);

    void onEditClientTimeOut();
}
