/*
 * Fetches the commission detail for CommissionFragment. load sends a request with an empty
 * parameter set and applies the shared schedulers. Its Disposable is kept in mSubscriptions before
 * the base callback's onSubscribe runs. On success the response object goes unchanged to the
 * view's OnLoadingSuccess.
 */
package net.selderix.mcxd.ui.module.account;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.bean.response.CommissionResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.util.RxUtils;

public class CommissionPresenter extends BaseHttpPresenter<BaseLoadingView> {


    public void load() {
        Zennelia.Account()
                .getCommissionDetail(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnLoadingRequestCallback<CommissionResponse>(mView) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added to mSubscriptions before delegating, so the presenter keeps a
                        // handle on the pending request.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(CommissionResponse object) {
                        // Passed as a plain Object. CommissionFragment casts it back to
                        // CommissionResponse.
                        mView.OnLoadingSuccess(object);
                    }
                });
    }
}
