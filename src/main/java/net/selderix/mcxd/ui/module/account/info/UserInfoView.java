/*
 * Callback a user-info screen implements to learn that unbinding succeeded.
 */
package net.selderix.mcxd.ui.module.account.info;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface UserInfoView extends BaseView {
    void onUnBindSuccess();
}
