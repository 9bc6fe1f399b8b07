/*
 * Callbacks LoginPresenter uses to drive LoginActivity's progress dialog, messages, fallback
 * controls and post-login navigation.
 */
package net.selderix.mcxd.ui.module.account.login;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface LoginView extends BaseView {

    void showBindingProgress();

    void showErrMsg(String message);

    void autoLoginFailed();

    void onLoginSuccess();

    void onCheckToken();
}
