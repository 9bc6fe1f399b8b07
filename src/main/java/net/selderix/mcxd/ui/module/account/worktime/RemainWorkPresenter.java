/*
 * Fetches the remaining work time for the configured staff member and hands it to the view.
 * getRemainWorkTime builds a request with the staff id and runs it through
 * RxUtils.applySchedulers. It records the subscription's Disposable in mSubscriptions and passes
 * the response's remain_work_time to mView.remainWorkTime.
 */
package net.selderix.mcxd.ui.module.account.worktime;

import io.reactivex.disposables.Disposable;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.RemainWorkResponse;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnSimpleRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class RemainWorkPresenter extends BaseHttpPresenter<RemainWorkView> {

    public void getRemainWorkTime() {
        Zennelia.ParamsBuilder params = new Zennelia.ParamsBuilder();
        // String.valueOf sends the numeric staff id as decimal text, so an id of 42 goes out as
        // "42".
        params.put("staff_id", String.valueOf(DataManager.getInstance().getConfig().getStaffId()));
        Zennelia.Account().getRemainWorkTime(params.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<RemainWorkResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The request is tracked with the presenter's other subscriptions.
                        // super.onSubscribe is still called so the callback's own handling runs.
                        mSubscriptions.add(disposable);
                        super.onSubscribe(disposable);
                    }

                    @Override
                    public void onResponse(RemainWorkResponse response) {
                        mView.remainWorkTime(response.getRemain_work_time());
                    }
                });
    }
}
