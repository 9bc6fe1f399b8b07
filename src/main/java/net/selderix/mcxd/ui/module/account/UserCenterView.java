/*
 * Contract a user-center screen implements to receive loaded data and signals for load start and
 * load completion.
 */
package net.selderix.mcxd.ui.module.account;

import net.selderix.mcxd.bean.response.UserCenterDataResponse;
import net.selderix.mcxd.ui.module.base.BaseView;

public interface UserCenterView extends BaseView {

    void onDataLoad(UserCenterDataResponse response);

    void onLoad();

    void onComplete();
}
