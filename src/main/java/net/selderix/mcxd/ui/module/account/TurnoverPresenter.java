/*
 * Fetches turnover detail for a BaseLoadingView. load sends a request with an empty parameter set
 * through the shared scheduler transform, and a successful response goes to the view's
 * OnLoadingSuccess. The callback is built with the view, so its loading hooks are tied to the same
 * screen.
 */
package net.selderix.mcxd.ui.module.account;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.bean.response.TurnoverResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnLoadingRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.base.BaseLoadingView;
import net.selderix.mcxd.util.RxUtils;

public class TurnoverPresenter extends BaseHttpPresenter<BaseLoadingView> {
    public void load(){
        Zennelia.Account().getTurnoverDetail(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnLoadingRequestCallback<TurnoverResponse>(mView){
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracks the request with the presenter's other subscriptions. Earlier
                        // entries are not cleared here, so each refresh adds another one.
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onResponse(TurnoverResponse response) {
                        mView.OnLoadingSuccess(response);
                    }
                });
    }
}
