/*
 * Requests a customer's saved addresses from the server and passes the list response to the
 * loading view.
 */
package net.selderix.mcxd.ui.module.customer.address;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.bean.CustomerAddress;
import net.selderix.mcxd.bean.response.TListResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.util.RxUtils;

public class CustomerAddressPresenter extends BaseHttpPresenter<BaseLoadingView> {
    public void load(String supplierId) {
        // The given id is sent under the client_id parameter.
        Zennelia.Customer().getCustomerAddress(new Zennelia.ParamsBuilder()
                .put("client_id", supplierId)
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnLoadingRequestCallback<TListResponse<CustomerAddress>>(mView) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable of each request is stored in mSubscriptions, and super is
                        // still called so the base callback's own subscribe handling runs as well.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(TListResponse<CustomerAddress> result) {
                        // Only success is handled here, and the whole TListResponse, not just its
                        // list, goes to OnLoadingSuccess.
                        mView.OnLoadingSuccess(result);
                    }
                });
    }
}
