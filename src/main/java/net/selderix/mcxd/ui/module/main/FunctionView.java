/*
 * Callback the presenter uses to hand an account lookup result to the screen.
 */
package net.selderix.mcxd.ui.module.main;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface FunctionView extends BaseView {
    void onGetAccountSuccess(String response, String account);
}
