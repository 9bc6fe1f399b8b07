/*
 * Loads staff-center data for a UserCenterView. Each loadData clears earlier subscriptions, then
 * sends a request with an empty parameter set on the shared schedulers. When the request
 * subscribes, the view is told loading has begun; a response goes to onDataLoad, and onFinish
 * calls onComplete. Exceptions get no handling here, and the view's error method is not called.
 */
package net.selderix.mcxd.ui.module.account;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.bean.response.UserCenterDataResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class UserCenterPresenter extends BaseHttpPresenter<UserCenterView> {
    public void loadData() {
        mSubscriptions.clear();
        Zennelia.Account().staffCenter(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<UserCenterDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called at subscription, before any response, so the swipe spinner shows
                        // while the request runs.
                        mView.onLoad();
                        mSubscriptions.add(d);
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onException(String msg) {

                    }

                    @Override
                    public void onResponse(UserCenterDataResponse response) {
                        mView.onDataLoad(response);
                    }
                    @Override
                    public void onFinish() {
                        // Stops the spinner through the view, pairing with the onLoad call made at
                        // subscription.
                        mView.onComplete();
                    }
                });
    }
}
