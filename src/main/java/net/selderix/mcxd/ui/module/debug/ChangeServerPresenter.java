/*
 * Sends the account unbind request for the change-server screen on the schedulers from RxUtils.
 * When the response arrives, it finishes the callback and then tells the view to switch servers.
 */
package net.selderix.mcxd.ui.module.debug;

import net.selderix.mcxd.bean.response.Response;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.http.callback.OnProgressRequestCallback;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.util.RxUtils;

public class ChangeServerPresenter extends BaseHttpPresenter<ChangeServerView> {


    public void unbind() {
        // The request carries no parameters beyond what ParamsBuilder adds itself.
        Zennelia.Account().unbind(new Zennelia.ParamsBuilder()
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(mView) {
                    @Override
                    public void onResponse(Response response) {
                        // onFinish runs before the view callback, so the callback's own finishing
                        // work is done before the server switch.
                        onFinish();
                        mView.onUnBindSuccess();
                    }
                });
    }

}
