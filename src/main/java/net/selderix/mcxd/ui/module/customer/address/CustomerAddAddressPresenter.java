/*
 * Uploads a new customer address and reports the result to the view. addAddress maps the
 * CustomerAddressUpload fields and the client id onto request parameters, applies the schedulers
 * from RxUtils, and on response passes response.isSuccess() to the view's addAddress, which the
 * activity uses to decide whether to close.
 */
package net.selderix.mcxd.ui.module.customer.address;

import net.selderix.mcxd.bean.CustomerAddressUpload;
import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.base.BaseView;
import net.selderix.mcxd.util.RxUtils;

public class CustomerAddAddressPresenter extends BaseHttpPresenter<CustomerAddAddressPresenter.CustomerAddAddressView> {

    /**
     * The "name" parameter carries the receiver from getCompany_name, and "default" comes from
     * getDef.
     */
    public void addAddress(long clientId, CustomerAddressUpload customerAddress) {
        Zennelia.Customer()
                .addAddress(
                        new Zennelia.ParamsBuilder()
                                .put("client_id", clientId)
                                .put("name", customerAddress.getCompany_name())
                                .put("phone", customerAddress.getPhone())
                                .put("address", customerAddress.getAddress())
                                .put("default", customerAddress.getDef())
                                .put("zip", customerAddress.getZip())
                                .put("city", customerAddress.getCity())
                                .put("country", customerAddress.getCountry())
                                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // Only true makes the activity finish; false leaves the form open.
                        mView.addAddress(response.isSuccess());
                    }
                });
    }

    /**
     * Contract the activity implements to receive the upload result.
     */
    public interface CustomerAddAddressView extends BaseView {
        void addAddress(boolean success);
    }
}
