/*
 * Sends customer search and single-customer fetch requests through the Zennelia Customer service
 * and passes the results to a CustomerSearchView. Both requests use RxUtils.applySchedulers and
 * add their Disposable to the shared mSubscriptions in onSubscribe. searchCustomer clears that
 * container first, so it also drops the handle of a syncCustomer request still in flight.
 */
package net.selderix.mcxd.ui.module.customer.search;

import com.wansir.lib.logger.Logger;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.AppTypeUtils;
import net.selderix.mcxd.bean.response.CustomerResponse;
import net.selderix.mcxd.bean.response.CustomersResponse;
import net.selderix.mcxd.constant.Global;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class CustomerSearchPresenter extends BaseHttpPresenter<CustomerSearchView> {

    public void searchCustomer(int queryType, String query, int page, int searchType, boolean fetchDisable) {
        // Only subscriptions started after this clear stay tracked in mSubscriptions.
        mSubscriptions.clear();
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("client_type", queryType);
        builder.put("keyword", query);
        builder.put("page", page);
        // The disable filter "0" is sent unless the stored isSearchCustomerDisable setting is on,
        // in which case no disable parameter goes out.
        if(!MMKVHelper.INSTANCE.isSearchCustomerDisable()) {
            builder.put("disable", "0");
        }
        // A positive search type maps to a field name, and any unlisted positive value falls back
        // to "address". A non-positive type sends "mix3" on foreign builds and no type at all
        // otherwise.
        if (searchType > 0) {
            String type;
            switch (searchType) {
                case Global.CUSTOMER_SEARCH_TYPE_ZIP:
                    type = "invoice_zip";
                    break;
                case Global.CUSTOMER_SEARCH_TYPE_COMPANY:
                    type = "invoice_title";
                    break;
                case Global.CUSTOMER_SEARCH_TYPE_TAX:
                    type = "vat_number";
                    break;
                default:
                    type = "address";
                    break;
            }
            builder.put("type", type);
        }else if(AppTypeUtils.isForeign()){
            builder.put("type", "mix3");
        }
        Logger.d("searchCustomer", builder.toString());
        Zennelia.Customer().search(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<CustomersResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CustomersResponse response) {
                        // The list goes to the view together with the response's last-page flag.
                        mView.onCustomerResult(response.getList(), response.isLast());
                    }
                });
    }

    /**
     * Fetches one customer again by id, sent as a string; the result reaches the view through
     * syncCustomerSuccess.
     */
    public void syncCustomer(long mId, String key) {
        Zennelia.ParamsBuilder builder = new Zennelia.ParamsBuilder();
        builder.put("id", String.valueOf(mId));
        Zennelia.Customer().getCustomer(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CustomerResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CustomerResponse response) {
                        Customer customer = response.getCustomer();
                        mView.syncCustomerSuccess(customer);
                    }
                });
    }
}
