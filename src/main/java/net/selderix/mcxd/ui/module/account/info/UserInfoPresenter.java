/*
 * Sends the account unbind request with an empty parameter set on the schedulers from RxUtils, and
 * reports each response to the view.
 */
package net.selderix.mcxd.ui.module.account.info;

import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class UserInfoPresenter extends BaseHttpPresenter<UserInfoView> {

    public void unbind() {
        Zennelia.Account()
                .unbind(new Zennelia.ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // onFinish runs first, then the view is told the unbind succeeded; other
                        // outcomes are left to OnProgressRequestCallback.
                        onFinish();
                        mView.onUnBindSuccess();
                    }
                });
    }
}
