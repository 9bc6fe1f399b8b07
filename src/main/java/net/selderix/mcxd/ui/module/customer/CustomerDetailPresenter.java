/*
 * Loads one page of a customer's detail by id and page number and passes it to the
 * CustomerDetailView. The subscription is kept in mSubscriptions.
 */
package net.selderix.mcxd.ui.module.customer;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import net.selderix.mcxd.bean.response.CustomerDetailResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class CustomerDetailPresenter extends BaseHttpPresenter<CustomerDetailView> {

    public void getCustomerDetail(long id, int page) {
        Map<String, String> params = new Zennelia.ParamsBuilder()
                .put("page", page)
                .put("id", id)
                .build();
        Disposable disposable = Zennelia.Customer()
                .getCustomerDetail(params)
                .compose(RxUtils.applySchedulers())
                .subscribe((CustomerDetailResponse it) -> {
                    // The second argument is true only for page 1 and false for every later page.
                    mView.onGetDetailSuccess(it, page == 1);
                    // onMaxNum comes after the success callback, and only when the response
                    // reports its last page.
                    if (it.isLast()) {
                        mView.onMaxNum();
                    }
                }, (Throwable throwable) -> throwable.printStackTrace());
        mSubscriptions.add(disposable);
    }

}
