/*
 * Answers an account request by calling the view back at once with empty strings.
 */
package net.selderix.mcxd.ui.module.main;

import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;

public class FunctionPresenter extends BaseHttpPresenter<FunctionView> {

    public void getHuanxinAccount() {
        mView.onGetAccountSuccess("", "");
    }
}
