/*
 * Callback the presenter uses to tell the screen the unbind succeeded.
 */
package net.selderix.mcxd.ui.module.debug;

import net.selderix.mcxd.ui.module.base.BaseView;

public interface ChangeServerView extends BaseView {
    void onUnBindSuccess();
}
